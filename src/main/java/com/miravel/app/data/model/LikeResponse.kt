/*
 * Like result with a success flag, resulting liked state, like count and optional error text.
 */
package com.miravel.app.data.model

data class LikeResponse(
    val success: Boolean,
    val liked: Boolean,
    val likes: Int,
    val error: String? = null
)
