/*
 * Turns a per-item grid span function into one called with a list index. The index is looked up in
 * items, so an index past the list's end throws.
 */
package com.miravel.app.ui.live

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class GiftIndexedSpan(
    val span: Function2<LazyGridItemSpanScope, Any?, GridItemSpan>,
    val items: List<Any?>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> by { lazyGridItemSpanScope, i -> span(lazyGridItemSpanScope, items[i]) }
