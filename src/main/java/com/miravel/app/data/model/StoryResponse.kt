/*
 * Wraps a success flag and the list of stories returned together.
 */
package com.miravel.app.data.model

data class StoryResponse(
    val success: Boolean,
    val stories: List<Story>
)
