package com.miravel.app.ui.live

/**
 * Maps a list index to its item's key; an index out of range throws.
 */
class WatchLiveIndexedKey(val key: Function1<Any?, Any>, val items: List<Any?>) : Function1<Int, Any> by { key(items[it]) }
