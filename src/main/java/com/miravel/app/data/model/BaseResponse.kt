/*
 * Generic server reply whose message and error are null when the JSON leaves them out.
 */
package com.miravel.app.data.model

data class BaseResponse(
    val success: Boolean,
    val message: String? = null,
    val error: String? = null
)
