/*
 * Turns a per-item key function into a lookup by list index.
 */
package com.miravel.app.ui.live

class GiftIndexedKey(val key: Function1<Any?, Any>, val items: List<Any?>) : Function1<Int, Any> by { key(items[it]) }
