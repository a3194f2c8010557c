/*
 * Holds a live stream's counts, pause and end flags, and comment and event lists.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only liveId is nullable; ended, comments and events declare false or empty defaults.
 */
data class StreamSyncResponse(
    val success: Boolean,
    @SerializedName("live_id")      val liveId: Int?,
    @SerializedName("viewer_count") val viewerCount: Int,
    @SerializedName("like_count")   val likeCount: Int,
    @SerializedName("is_paused")    val isPaused: Boolean,
    val ended: Boolean = false,
    val comments: List<LiveComment> = emptyList(),
    val events:   List<LiveEvent>   = emptyList()
)
