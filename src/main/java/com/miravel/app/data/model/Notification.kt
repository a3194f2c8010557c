/*
 * Describes one notification for a user, joining the sender's name and avatar and optional video
 * slug, title and thumbnail path.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The sender, video and comment fields are nullable, so a notification may have none of them; type
 * is a free string and isRead an Int flag.
 */
data class Notification(
    val id: Int,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("from_user_id") val fromUserId: Int?,
    val type: String,
    @SerializedName("video_id") val videoId: Int?,
    @SerializedName("comment_id") val commentId: Int?,
    @SerializedName("is_read") val isRead: Int,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("from_username") val fromUsername: String?,
    @SerializedName("from_avatar") val fromAvatar: String?,
    val slug: String?,
    val title: String?,
    @SerializedName("thumbnail_path") val thumbnailPath: String?
)
