/*
 * A username paired with an avatar reference, which may be null.
 */
package com.miravel.app.data.model

data class EventUser(
    val username: String,
    val avatar: String?
)
