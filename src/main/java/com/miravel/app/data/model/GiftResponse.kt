package com.miravel.app.data.model

/**
 * Pairs a success flag with a list of Gift items.
 */
data class GiftResponse(
    val success: Boolean,
    val gifts: List<Gift>
)
