/*
 * Holds one live stream, read from snake_case JSON through Gson annotations.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Kotlin names differ from JSON keys here: viewers_count fills viewerCount and playback_url fills
 * streamUrl, while the numeric id and the nullable string streamId are separate fields.
 */
data class LiveStream(
    @SerializedName("id")
    val id: Int,
    
    @SerializedName("user_id")
    val userId: Int,
    
    @SerializedName("username")
    val username: String?,
    
    @SerializedName("profile_picture")
    val profilePicture: String?,
    
    @SerializedName("title")
    val title: String?,
    
    @SerializedName("viewers_count")
    val viewerCount: Int,
    
    @SerializedName("playback_url")
    val streamUrl: String?,
    
    @SerializedName("stream_id")
    val streamId: String? = null,
    
    @SerializedName("thumbnail")
    val thumbnail: String? = null
)
