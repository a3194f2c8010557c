/*
 * One conversation summary: the other user's id, name and picture, the last message with its time
 * string, and unread and total counts.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class Conversation(
    @SerializedName("other_id") val otherId: Int,
    val username: String,
    @SerializedName("profile_picture") val profilePicture: String?,
    @SerializedName("last_at") val lastAt: String,
    val content: String,
    val unread: Int,
    val total: Int = 0
)
