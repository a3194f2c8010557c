/*
 * Groups a list of stories under one user's name and picture, plus a hasUnviewed flag.
 */
package com.miravel.app.data.model

data class StoryGroup(
    val userId: Int,
    val username: String,
    val profilePicture: String?,
    val stories: List<Story>,
    val hasUnviewed: Boolean
)
