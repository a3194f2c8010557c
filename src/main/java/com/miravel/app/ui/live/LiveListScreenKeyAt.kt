/*
 * Turns a per-stream key lambda into an index-based key lookup over the held stream list.
 */
package com.miravel.app.ui.live

import com.miravel.app.data.model.LiveStream

internal class LiveListScreenKeyAt(
    private val key: (LiveStream) -> Any,
    private val items: List<LiveStream>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
