/*
 * Immutable state for a wallet screen; money amounts are BigDecimal starting at zero, and
 * paymentUrl stays null until one is supplied.
 */
package com.miravel.app.ui.wallet

import com.miravel.app.data.model.Transaction

import java.math.BigDecimal

data class WalletUiState(
    val balance: BigDecimal = BigDecimal.ZERO,
    val earnings: BigDecimal = BigDecimal.ZERO,
    val giftsReceived: Int = 0,
    val transactions: List<Transaction> = emptyList(),
    val isLoading: Boolean = false,
    val paymentUrl: String? = null,
    val error: String? = null
)
