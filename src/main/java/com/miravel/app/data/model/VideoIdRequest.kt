/*
 * Request body that Gson writes as a JSON object with a single video_id field.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class VideoIdRequest(
    @SerializedName("video_id")
    val videoId: Int
)
