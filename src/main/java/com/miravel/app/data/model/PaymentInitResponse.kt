/*
 * Reports whether a payment started, giving a redirect URL and order id, or an error.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class PaymentInitResponse(
    val success: Boolean,
    @SerializedName("redirect_url") val redirectUrl: String? = null,
    @SerializedName("order_id") val orderId: String? = null,
    val error: String? = null
)
