/*
 * One transaction row from a Gson reply; every field has a default for absent keys.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class Transaction(
    val id: Int = 0,
    val type: String = "",
    val amount: Double = 0.0,
    val description: String? = null,
    @SerializedName("created_at") val createdAt: String = ""
)
