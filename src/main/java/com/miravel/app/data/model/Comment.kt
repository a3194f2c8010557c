/*
 * One comment as read from JSON by Gson, with snake_case keys mapped to camelCase fields.
 * userLiked is a numeric flag, not a Boolean.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills comment from whichever of comment, content or text is present, and time from time or
 * created_at. If several are present, the last one read wins.
 */
data class Comment(
    val id: Int,
    @SerializedName("video_id")
    val videoId: Int,
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName(value = "comment", alternate = ["content", "text"])
    val comment: String,
    @SerializedName(value = "time", alternate = ["created_at"])
    val time: String,
    val username: String,
    @SerializedName("profile_picture")
    val profilePicture: String?,
    @SerializedName("likes_count")
    val likesCount: Int = 0,
    @SerializedName("user_liked")
    val userLiked: Int = 0,
    @SerializedName("replies_count")
    val repliesCount: Int = 0,
    @SerializedName("parent_id")
    val parentId: Int? = null
)
