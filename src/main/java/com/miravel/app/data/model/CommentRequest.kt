/*
 * Comment body sent with a video id and an optional parent id.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class CommentRequest(
    @SerializedName("video_id") val videoId: Int,
    val content: String,
    @SerializedName("parent_id") val parentId: Int? = null
)
