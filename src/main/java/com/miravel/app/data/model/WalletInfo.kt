/*
 * Balance and earnings are BigDecimal, which avoids binary floating-point rounding; gifts_received
 * is a whole count.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class WalletInfo(
    val balance: BigDecimal,
    val earnings: BigDecimal,
    @SerializedName("gifts_received")
    val giftsReceived: Int
)
