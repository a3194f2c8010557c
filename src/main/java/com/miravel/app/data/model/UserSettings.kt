package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The reply of GET settings.php; the on/off flags arrive as Int 0/1.
 */
data class UserSettings(
    @SerializedName("profile_visibility") val profileVisibility: String = "everyone",
    @SerializedName("allow_messages") val allowMessages: String = "everyone",
    @SerializedName("like_privacy") val likePrivacy: String = "everyone",
    @SerializedName("allow_comments") val allowComments: Int = 1,
    @SerializedName("profile_videos_visible") val profileVideosVisible: Int = 1,
    @SerializedName("profile_liked_visible") val profileLikedVisible: Int = 1,
    @SerializedName("profile_history_visible") val profileHistoryVisible: Int = 1,
    @SerializedName("profile_saved_visible") val profileSavedVisible: Int = 1,
    val language: String = "az",
    @SerializedName("notify_likes") val notifyLikes: Int = 1,
    @SerializedName("notify_comments") val notifyComments: Int = 1,
    @SerializedName("notify_follows") val notifyFollows: Int = 1,
    @SerializedName("notify_messages") val notifyMessages: Int = 1,
    @SerializedName("history_enabled") val historyEnabled: Int = 1
)
