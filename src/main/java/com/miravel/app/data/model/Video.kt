package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Like and save flags arrive as Int 0/1. Every field has a default, so Gson keeps the defaults for
 * absent keys.
 */
data class Video(
    val id: Int = 0,
    @SerializedName("user_id") val userId: Int = 0,
    @SerializedName("video_path") val videoPath: String = "",
    @SerializedName("preferred_video_path") val preferredVideoPath: String? = null,
    @SerializedName("thumbnail_path") val thumbnailPath: String? = null,
    val title: String = "",
    val description: String = "",
    val views: Int = 0,
    val likes: Int = 0,
    val comments: Int = 0,
    val username: String = "",
    @SerializedName("profile_picture") val profilePicture: String? = null,
    @SerializedName("user_liked") val userLiked: Int = 0,
    @SerializedName("user_saved") val userSaved: Int = 0,
    @SerializedName("saved_count") val savedCount: Int = 0,
    val slug: String = "",
    val duration: Int = 0
)
