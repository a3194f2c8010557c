/*
 * Authentication reply read by Gson, where user_id maps to userId and any absent field except
 * success is null.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    val success: Boolean,
    val error: String?,
    @SerializedName("user_id")
    val userId: Int?,
    val token: String?,
    val user: User?
)
