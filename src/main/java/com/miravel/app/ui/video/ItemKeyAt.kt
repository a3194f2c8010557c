package com.miravel.app.ui.video

/** Callable lambda class for item keys. */
internal class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * Throws if index is outside items, so the caller must pass the same list the index came from.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
