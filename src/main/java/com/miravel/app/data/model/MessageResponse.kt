/*
 * Wraps the result of a messages call: a list, a single message or an error, plus unread counts.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Built in Kotlin, omitted fields default to null or 0.
 */
data class MessageResponse(
    val success: Boolean,
    val messages: List<Message>? = null,
    val message: Message? = null,
    val error: String? = null,
    @SerializedName("notifications_unread") val notificationsUnread: Int = 0,
    @SerializedName("messages_unread") val messagesUnread: Int = 0
)
