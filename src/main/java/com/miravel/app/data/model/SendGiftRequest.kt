/*
 * Gift payload for a stream, sent with streamId serialized as stream_id.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class SendGiftRequest(
    @SerializedName("stream_id") val streamId: String,
    val gift: String,
    val value: Double
)
