/*
 * Immutable profile screen snapshot that starts with no user, no videos, not loading, on the
 * "videos" tab.
 */
package com.miravel.app.ui.profile

import com.miravel.app.data.model.User
import com.miravel.app.data.model.Video

data class ProfileUiState(
    val user: User? = null,
    val videos: List<Video> = emptyList(),
    val selectedTab: String = "videos",
    val isLoading: Boolean = false,
    val error: String? = null
)
