/*
 * Maps a grid index to a content type by applying the per-item function.
 */
package com.miravel.app.ui.profile

class ItemContentTypeLookup(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
