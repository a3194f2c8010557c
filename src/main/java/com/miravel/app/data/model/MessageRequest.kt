/*
 * Carries a message body and the recipient's numeric user id in to.
 */
package com.miravel.app.data.model

data class MessageRequest(val to: Int, val content: String)
