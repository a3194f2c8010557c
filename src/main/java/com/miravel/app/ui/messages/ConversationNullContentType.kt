package com.miravel.app.ui.messages

import com.miravel.app.data.model.Conversation

// Default content type for a conversation row: none.
internal object ConversationNoKey : (Conversation) -> Any? {
    override fun invoke(p1: Conversation) = null
}
