package com.miravel.app.ui.live

/**
 * Content-type function that returns null for any input.
 */
internal object LiveListScreenNullContentType : (Any?) -> Nothing? {
    /**
     * Returning null puts every item under one shared content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
