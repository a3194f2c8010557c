/*
 * Renders one lazy-grid cell by index, looking up the stream in the held list and binding a click
 * that passes that stream to the callback.
 */
package com.miravel.app.ui.live

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.miravel.app.data.model.LiveStream

internal class LiveListScreenItemContent(
    private val items: List<LiveStream>,
    private val onLiveClick: (LiveStream) -> Unit
) {
    @Composable
    fun LazyGridItemScope.Item(index: Int) {
        val stream = items[index]
        LiveItem(
            stream = stream,
            onClick = { onLiveClick(stream) }
        )
    }
}
