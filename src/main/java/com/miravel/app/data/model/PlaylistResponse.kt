/*
 * Wraps a list of playlists with a success flag and optional error text.
 */
package com.miravel.app.data.model

data class PlaylistResponse(
    val success: Boolean,
    val playlists: List<Playlist> = emptyList(),
    val error: String? = null
)
