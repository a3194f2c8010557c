/*
 * Body carrying only a user id, serialized under the user_id key.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class FollowRequest(
    @SerializedName("user_id") val userId: Int
)
