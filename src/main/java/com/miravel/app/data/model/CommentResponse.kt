/*
 * Server reply to comment calls: a success flag plus an optional comment list, single comment,
 * comments_count and error text.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class CommentResponse(
    val success: Boolean,
    val comments: List<Comment> = emptyList(),
    val error: String? = null,
    val comment: Comment? = null,
    @SerializedName("comments_count") val commentsCount: Int? = null
)
