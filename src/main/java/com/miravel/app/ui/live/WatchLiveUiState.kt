/*
 * Immutable snapshot of a live-watching screen: viewer and like counts, comments, gifts, recent
 * events, elapsed seconds, and paused or ended flags, all defaulting to empty.
 */
package com.miravel.app.ui.live

import com.miravel.app.data.model.Gift
import com.miravel.app.data.model.LiveComment
import com.miravel.app.data.model.LiveEvent

data class WatchLiveUiState(
    val viewerCount: Int = 0,
    val likeCount: Int = 0,
    val comments: List<LiveComment> = emptyList(),
    val isPaused: Boolean = false,
    val isEnded: Boolean = false,
    val gifts: List<Gift> = emptyList(),
    val recentEvents: List<LiveEvent> = emptyList(),
    val durationSeconds: Long = 0L
)
