package com.miravel.app.ui.video

/** Callable lambda class for item content types. */
internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * Same bounds rule as the key lookup; a null result is allowed.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
