/*
 * Describes a rewards reply read through Gson, mapping snake_case totals onto camelCase
 * properties; transactions, gifts and error may be null.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class RewardsResponse(
    val success: Boolean,
    val balance: Double = 0.0,
    @SerializedName("total_likes") val totalLikes: Int = 0,
    @SerializedName("total_views") val totalViews: Int = 0,
    @SerializedName("total_earnings") val totalEarnings: Double = 0.0,
    val transactions: List<Transaction>? = null,
    val gifts: List<GiftLog>? = null,
    val error: String? = null
)
