/*
 * Gson-mapped list of videos, with a has_more flag and an optional error message.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class VideoResponse(
    val success: Boolean,
    val videos: List<Video> = emptyList(),
    @SerializedName("has_more")
    val hasMore: Boolean = false,
    val error: String? = null
)
