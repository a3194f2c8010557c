package com.miravel.app.ui.messages

import com.miravel.app.data.model.Conversation

// Default content type for a conversation row: none.
internal object ConversationNullContentType : (Conversation) -> Any? {
    /**
     * Null puts every conversation row under one shared content type.
     */
    override fun invoke(conversation: Conversation) = null
}
