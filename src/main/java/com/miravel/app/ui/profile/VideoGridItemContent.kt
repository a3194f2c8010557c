/*
 * Renders one lazy-grid cell as a video tile: it reads the item at the given index, forwards taps
 * to the click callback, and on long press may store the video in the shared selection state.
 */
package com.miravel.app.ui.profile

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.miravel.app.data.model.Video
import com.miravel.app.ui.components.VideoGridItem

class VideoGridItemContent(
    private val items: List<Any>,
    private val onVideoClick: (Video) -> Unit,
    private val isOwnProfile: Boolean,
    private val uiState: ProfileUiState,
    private val selectedVideoForOptions: MutableState<Video?>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The cast throws if this index holds anything but a Video.
        val videoItem = items[index] as Video
        VideoGridItem(
            video = videoItem,
            onClick = { onVideoClick(videoItem) },
            onLongPress = {
                // Video options are only offered on one's own uploaded videos
                if (isOwnProfile && uiState.selectedTab == "videos") {
                    // The tab check reads the state passed at construction, not a live value.
                    selectedVideoForOptions.value = videoItem
                }
            }
        )
    }
}
