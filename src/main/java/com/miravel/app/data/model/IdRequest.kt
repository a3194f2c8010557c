/*
 * Gson body carrying a single integer under the JSON key "id".
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class IdRequest(
    @SerializedName("id")
    val id: Int
)
