/*
 * Describes one story's media and author, with view and like counters read from snake_case JSON
 * keys.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * viewedByMe and likedByMe are Ints, not Booleans; the counters and these two flags all default to
 * zero.
 */
data class Story(
    val id: Int,
    @SerializedName("user_id")         val userId: Int,
    @SerializedName("media_path")      val mediaPath: String,
    @SerializedName("media_type")      val mediaType: String,
    @SerializedName("created_at")      val createdAt: String,
    val username: String?,
    @SerializedName("profile_picture") val profilePicture: String?,
    @SerializedName("view_count")      val viewCount: Int = 0,
    @SerializedName("viewed_by_me")    val viewedByMe: Int = 0,
    @SerializedName("like_count")      val likeCount: Int = 0,
    @SerializedName("liked_by_me")     val likedByMe: Int = 0
)
