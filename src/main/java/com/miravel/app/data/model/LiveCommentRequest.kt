/*
 * Request body pairing a "stream_id" string with the comment text.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class LiveCommentRequest(
    @SerializedName("stream_id")
    val streamId: String,
    val comment: String
)
