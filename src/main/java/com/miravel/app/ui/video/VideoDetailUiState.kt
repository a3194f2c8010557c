/*
 * Immutable snapshot of a video screen: loaded videos, load and error status, paging position,
 * user and feed.
 */
package com.miravel.app.ui.video

import com.miravel.app.data.model.Video

data class VideoDetailUiState(
    val videos: List<Video> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val hasMore: Boolean = true,
    val currentPage: Int = 1,
    val currentUserId: Int? = null,
    val currentFeed: String? = null
)
