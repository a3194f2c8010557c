/*
 * Renders the conversation at a given index as a ConversationItem, whose click reports that
 * conversation's other-party id and username rather than the whole object.
 */
package com.miravel.app.ui.messages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.miravel.app.data.model.Conversation

internal class ConversationListItem(
    private val items: List<Conversation>,
    private val onConversationClick: (Int, String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall within the list captured at construction.
        val conversation = items[index]
        ConversationItem(
            conversation = conversation,
            onClick = { onConversationClick(conversation.otherId, conversation.username) }
        )
    }
}
