/*
 * Adapts a per-stream content-type lambda into an index-based lookup over a fixed stream list.
 */
package com.miravel.app.ui.live

import com.miravel.app.data.model.LiveStream

internal class LiveListScreenContentTypeAt(
    private val contentType: (LiveStream) -> Any?,
    private val items: List<LiveStream>
) : (Int) -> Any?  {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
