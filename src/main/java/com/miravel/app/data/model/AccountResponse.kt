/*
 * Server reply with a success flag, an optional user record and an optional error message.
 */
package com.miravel.app.data.model

data class AccountResponse(
    val success: Boolean,
    val user: User?,
    val error: String?
)
