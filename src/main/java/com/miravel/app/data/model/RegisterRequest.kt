/*
 * Holds the sign-up form that Gson serializes, renaming fields to snake_case keys.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * acceptRules and ajax default to 1, so callers fill in only what the user entered.
 */
data class RegisterRequest(
    val username: String,
    val email: String,
    val password: String,
    @SerializedName("confirm_password") val passwordConfirm: String,
    val gender: String,
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("accept_rules") val acceptRules: Int = 1,
    val ajax: Int = 1
)
