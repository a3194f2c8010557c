/*
 * Gson-mapped reply for one video: the video, whether the user liked it, its comment count, or an
 * error message.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class VideoDetailsResponse(
    val success: Boolean,
    val video: Video? = null,
    @SerializedName("user_liked")
    val userLiked: Boolean = false,
    @SerializedName("comment_count")
    val commentCount: Int = 0,
    val error: String? = null
)
