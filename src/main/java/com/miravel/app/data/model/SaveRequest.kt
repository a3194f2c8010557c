/*
 * Request body carrying one video id, serialized under the key video_id.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class SaveRequest(
    @SerializedName("video_id") val videoId: Int
)
