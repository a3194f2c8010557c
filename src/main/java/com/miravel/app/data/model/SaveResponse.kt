/*
 * Reply to a save, with saved state, a count and optional error.
 */
package com.miravel.app.data.model

data class SaveResponse(
    val success: Boolean,
    val saved: Boolean,
    val count: Int,
    val error: String? = null
)
