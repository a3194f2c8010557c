/*
 * Carries one profile tab's result: the user, a batch of videos, and flags for paging and denied
 * access.
 */
package com.miravel.app.data.model

data class ProfileResponse(
    val success: Boolean = false,
    val tab: String? = null,
    val user: User? = null,
    val videos: List<Video>? = null,
    val has_more: Boolean? = null,
    val denied: Boolean? = null,
    val message: String? = null
)
