/*
 * Chat comment with the author's username, a nullable avatar and an "is_owner" flag read from
 * JSON.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class LiveComment(
    val id: Int,
    val comment: String,
    val username: String,
    val avatar: String?,
    @SerializedName("is_owner")
    val isOwner: Boolean
)
