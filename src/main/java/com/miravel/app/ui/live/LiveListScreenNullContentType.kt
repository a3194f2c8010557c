package com.miravel.app.ui.live

/**
 * Key function that returns null for any input.
 */
internal object LiveListScreenNullKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
