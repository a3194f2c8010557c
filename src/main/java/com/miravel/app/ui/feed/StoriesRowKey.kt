/*
 * Resolves a row index to a key by applying the given function to items[index].
 */
package com.miravel.app.ui.feed

import com.miravel.app.data.model.StoryGroup

class StoriesRowKey(
    private val key: (StoryGroup) -> Any,
    private val items: List<StoryGroup>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
