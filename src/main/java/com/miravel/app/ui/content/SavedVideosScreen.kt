/*
 * Shows the saved videos by passing SavedVideosViewModel's list, loading flag and events to the
 * shared VideoListScreen under the saved title.
 */
package com.miravel.app.ui.content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.miravel.app.R
import com.miravel.app.data.model.Video
import com.miravel.app.ui.main.MainViewModel

@Composable
fun SavedVideosScreen(
    viewModel: SavedVideosViewModel,
    mainViewModel: MainViewModel,
    onBack: () -> Unit,
    onVideoClick: (Video) -> Unit
) {
    val videos by viewModel.videos.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    // Tapping a cell hands that video to onVideoClick.
    VideoListScreen(stringResource(R.string.saved), videos, isLoading, viewModel.events, mainViewModel, onBack, onVideoClick)
}
