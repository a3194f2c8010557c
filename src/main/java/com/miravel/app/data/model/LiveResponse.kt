/*
 * One batch of LiveStream entries with a hasMore flag and optional error text.
 */
package com.miravel.app.data.model

data class LiveResponse(
    val success: Boolean,
    val lives: List<LiveStream>,
    val hasMore: Boolean,
    val error: String? = null
)
