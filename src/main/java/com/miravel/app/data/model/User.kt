/*
 * A user profile as Gson reads it, with snake_case JSON keys mapped to camelCase properties by
 * SerializedName.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so absent keys keep 0, empty text, null or false.
 */
data class User(
    val id: Int = 0,
    val username: String = "",
    @SerializedName("first_name") val firstName: String = "",
    @SerializedName("last_name") val lastName: String = "",
    @SerializedName("profile_picture") val profilePicture: String? = null,
    val bio: String? = null,
    @SerializedName("followers_count") val followersCount: Int = 0,
    @SerializedName("following_count") val followingCount: Int = 0,
    @SerializedName("video_count") val videoCount: Int = 0,
    @SerializedName("is_followed") val isFollowed: Boolean = false,
    val level: String? = null,
    val city: String? = null,
    val age: Int = 0
)
