/*
 * A gift item with id, key, title, price, an optional icon with its type, and status.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class Gift(
    val id: Int,
    val key: String,
    val title: String,
    val price: Double,
    val icon: String?,
    @SerializedName("icon_type") val iconType: String,
    val status: String
)
