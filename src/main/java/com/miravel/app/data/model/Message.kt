/*
 * Holds one message between two users, with Gson mapping the snake_case JSON keys.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * isRead is an Int flag, not a Boolean.
 */
data class Message(
    val id: Int,
    @SerializedName("sender_id") val senderId: Int,
    @SerializedName("receiver_id") val receiverId: Int,
    val content: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("is_read") val isRead: Int
)
