/*
 * Adapts a per-stream span function to the index-based form a lazy grid uses, passing the span
 * scope through and reading the stream at each index.
 */
package com.miravel.app.ui.live

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.miravel.app.data.model.LiveStream

internal class LiveListScreenSpanAt(
    private val span: (LazyGridItemSpanScope, LiveStream) -> GridItemSpan,
    private val items: List<LiveStream>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan = span(scope, items[index])
}
