/*
 * Gson-parsed reply whose message, stream id and live id are nullable and may be absent.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class StartLiveResponse(
    val success: Boolean,
    val message: String?,
    @SerializedName("stream_id") val streamId: String?,
    @SerializedName("live_id")   val liveId: Int?
)
