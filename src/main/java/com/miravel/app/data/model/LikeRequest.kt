/*
 * Request body naming a video by integer id, sent as "video_id".
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class LikeRequest(
    @SerializedName("video_id")
    val videoId: Int
)
