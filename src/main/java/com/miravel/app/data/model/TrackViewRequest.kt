/*
 * Body for one video view; its property names serve directly as JSON keys.
 */
package com.miravel.app.data.model

data class TrackViewRequest(
    val video_id: Int,
    val watch_seconds: Int,
    val completed: Boolean,
    val skipped: Boolean
)
