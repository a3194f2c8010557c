/*
 * Carries user, stream id, title and a resume flag that defaults to false when not passed.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class StartLiveRequest(
    @SerializedName("user_id")  val userId: Int,
    @SerializedName("stream_id") val streamId: String,
    val title: String,
    val resume: Boolean = false
)
