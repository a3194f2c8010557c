package com.miravel.app.data.model

/**
 * Pairs a success flag with a list of Conversation entries.
 */
data class ConversationResponse(
    val success: Boolean,
    val conversations: List<Conversation>
)
