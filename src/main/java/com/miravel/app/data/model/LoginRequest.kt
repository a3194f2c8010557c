/*
 * Holds login credentials sent by the client; ajax defaults to 1.
 */
package com.miravel.app.data.model

data class LoginRequest(
    val username: String,
    val password: String,
    val ajax: Int = 1
)
