/*
 * Reply to a like action, carrying the resulting liked state and the comment's like count after
 * the change.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class CommentLikeResponse(
    val success: Boolean,
    val liked: Boolean,
    @SerializedName("likes_count")
    val likesCount: Int,
    val error: String? = null
)
