/*
 * Holds one immutable snapshot of the profile screen: the current user, related user lists, watch
 * history, playlists, a loading flag and the selected tab, all defaulting to empty.
 */
package com.miravel.app.ui.profile

import com.miravel.app.data.model.Playlist
import com.miravel.app.data.model.User
import com.miravel.app.data.model.Video

data class FeaturesUiState(
    val user: User? = null,
    val followers: List<User> = emptyList(),
    val following: List<User> = emptyList(),
    val suggested: List<User> = emptyList(),
    val history: List<Video> = emptyList(),
    val playlists: List<Playlist> = emptyList(),
    val isLoading: Boolean = false,
    val selectedTab: String = "overview"
)
