/*
 * Turns an index into a key by applying the per-item key function.
 */
package com.miravel.app.ui.profile

class ItemKeyLookup(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
