/*
 * Names the reported item by type and id string, plus a reason, sent as snake_case JSON.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class ReportRequest(
    @SerializedName("target_type") val targetType: String,
    @SerializedName("target_id") val targetId: String,
    val reason: String
)
