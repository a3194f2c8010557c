package com.miravel.app.ui.profile

/**
 * Returning null for every item means no content type is supplied.
 */
object ProfileVideoNullContentType : (Any?) -> Any? {
    /**
     * The argument is never read, so any element type is accepted.
     */
    override fun invoke(item: Any?): Any? = null
}
