/*
 * Holds one row of a mixed search result that Gson fills from JSON, with video fields and user
 * fields side by side and `type` choosing which set applies. toVideo and toUser each check `type`
 * and return null for the other kind. Otherwise they build a Video or a User, replacing absent
 * fields with empty strings, zeros or false.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class SearchItem(
    val type: String,  // "video" or "user"

    // Common
    val id: Int = 0,
    val username: String? = null,
    @SerializedName("profile_picture") val profilePicture: String? = null,

    // Video fields
    val title: String? = null,
    @SerializedName("video_path") val videoPath: String? = null,
    @SerializedName("thumbnail_path") val thumbnailPath: String? = null,
    val slug: String? = null,
    val views: Int? = null,
    val likes: Int? = null,
    val comments: Int? = null,
    @SerializedName("user_liked") val userLiked: Int? = null,
    @SerializedName("user_saved") val userSaved: Int? = null,
    @SerializedName("saved_count") val savedCount: Int? = null,
    @SerializedName("user_id") val userIdField: Int? = null,

    // User fields
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    val bio: String? = null,
    @SerializedName("followers_count") val followersCount: Int? = null,
    @SerializedName("following_count") val followingCount: Int? = null,
    @SerializedName("video_count") val videoCount: Int? = null,
    @SerializedName("is_followed") val isFollowed: Boolean? = null
) {
    fun toVideo(): Video? {
        // The match is exact and case-sensitive, so "Video" or any unknown type yields null.
        if (type != "video") return null
        // Description is always empty because SearchItem carries none, and userId falls back to 0
        // when user_id is missing.
        return Video(
            id = id,
            userId = userIdField ?: 0,
            videoPath = videoPath ?: "",
            thumbnailPath = thumbnailPath,
            title = title ?: "",
            description = "",
            views = views ?: 0,
            likes = likes ?: 0,
            comments = comments ?: 0,
            username = username ?: "",
            profilePicture = profilePicture ?: "",
            userLiked = userLiked ?: 0,
            userSaved = userSaved ?: 0,
            savedCount = savedCount ?: 0,
            slug = slug ?: ""
        )
    }

    fun toUser(): User? {
        if (type != "user") return null
        return User(
            id = if (id > 0) id else (userIdField ?: 0),
            username = username ?: "",
            firstName = firstName ?: "",
            lastName = lastName ?: "",
            profilePicture = profilePicture ?: "",
            bio = bio ?: "",
            followersCount = followersCount ?: 0,
            followingCount = followingCount ?: 0,
            videoCount = videoCount ?: 0,
            isFollowed = isFollowed ?: false
        )
    }
}
