/*
 * Stream like request; times is 1 whenever the caller does not pass it.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class LikeStreamRequest(
    @SerializedName("stream_id")
    val streamId: String,
    val times: Int = 1
)
