/*
 * Request body that names the comment to like, sent as comment_id.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class CommentLikeRequest(
    @SerializedName("comment_id")
    val commentId: Int
)
