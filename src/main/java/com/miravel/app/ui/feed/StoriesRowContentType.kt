/*
 * Resolves a row index to a content type by applying the given function to items[index].
 */
package com.miravel.app.ui.feed

import com.miravel.app.data.model.StoryGroup

class StoriesRowContentType(
    private val contentType: (StoryGroup) -> Any?,
    private val items: List<StoryGroup>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
