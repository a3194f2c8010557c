/*
 * Gson reply holding a success flag and a list of tags.
 */
package com.miravel.app.data.model

data class TagResponse(
    val success: Boolean = false,
    val tags: List<Tag> = emptyList()
)
