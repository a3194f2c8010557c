/*
 * Wallet reply with totals and a transaction list, both nullable, so callers must handle their
 * absence.
 */
package com.miravel.app.data.model

data class WalletResponse(
    val success: Boolean,
    val wallet: WalletInfo?,
    val transactions: List<com.miravel.app.data.model.Transaction>?,
    val error: String? = null
)
