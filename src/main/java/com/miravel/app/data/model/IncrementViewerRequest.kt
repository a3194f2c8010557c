/*
 * Request body naming a stream by its string id, sent as "stream_id".
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class IncrementViewerRequest(
    @SerializedName("stream_id")
    val streamId: String
)
