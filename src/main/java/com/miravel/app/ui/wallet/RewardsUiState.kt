/*
 * Immutable snapshot of the rewards screen; every field has a default, so RewardsUiState() serves
 * as the empty starting state before any load.
 */
package com.miravel.app.ui.wallet

import com.miravel.app.data.model.GiftLog
import com.miravel.app.data.model.Transaction

data class RewardsUiState(
    val isLoading: Boolean = false,
    val balance: Double = 0.0,
    val totalLikes: Int = 0,
    val totalViews: Int = 0,
    val totalEarnings: Double = 0.0,
    val transactions: List<Transaction> = emptyList(),
    val gifts: List<GiftLog> = emptyList(),
    val error: String? = null
)
