/*
 * Singleton store of seen video ids, returned as an exclusion list.
 */
package com.miravel.app.util

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class VideoExclusionManager @Inject constructor() {
    /**
     * Keeps insertion order and ignores duplicates.
     */
    private val seenIds = mutableSetOf<Int>()
    
    fun add(id: Int) {
        seenIds.add(id)
    }
    
    fun addAll(ids: List<Int>) {
        seenIds.addAll(ids)
    }
    
    /**
     * Only the returned list is capped; the set keeps growing.
     */
    fun getExcludedIds(): List<Int> {
        // Only the most recent 1000 ids
        return seenIds.toList().takeLast(1000)
    }
    
    fun clear() {
        seenIds.clear()
    }
}
