/*
 * One gift record: sender id, gift id and value, a timestamp string, and username and picture,
 * both nullable.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class GiftLog(
    val id: Int,
    @SerializedName("from_user_id") val fromUserId: Int,
    @SerializedName("gift_id") val giftId: Int,
    @SerializedName("gift_value") val giftValue: Double,
    val timestamp: String,
    val username: String?,
    @SerializedName("profile_picture") val profilePicture: String?
)
