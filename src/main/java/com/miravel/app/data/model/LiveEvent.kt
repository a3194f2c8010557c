/*
 * Live event with a type string, timestamp, EventUser, nullable gift and integer amount.
 */
package com.miravel.app.data.model

data class LiveEvent(
    val type: String,
    val timestamp: Long,
    val user: EventUser,
    val gift: String?,
    val amount: Int
)
