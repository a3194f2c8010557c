/*
 * Content-type function that gives every story group a null type.
 */
package com.miravel.app.ui.feed

import com.miravel.app.data.model.StoryGroup

object StoriesRowNullContentType : (StoryGroup) -> Any? {
    override fun invoke(item: StoryGroup): Any? = null
}
