package com.miravel.app.ui.profile

/**
 * Returning null for every item means no explicit key is supplied.
 */
object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
