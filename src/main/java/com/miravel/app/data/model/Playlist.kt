/*
 * Holds one playlist parsed by Gson from JSON, with snake_case keys mapped to Kotlin names and
 * isPublic kept as an Int.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class Playlist(
    val id: Int,
    @SerializedName("user_id") val userId: Int,
    val name: String,
    val description: String?,
    @SerializedName("is_public") val isPublic: Int,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("video_count") val videoCount: Int
)
