/*
 * Returns a success flag with a notification list or an error.
 */
package com.miravel.app.data.model

data class NotificationResponse(
    val success: Boolean,
    val notifications: List<Notification>?,
    val error: String?
)
