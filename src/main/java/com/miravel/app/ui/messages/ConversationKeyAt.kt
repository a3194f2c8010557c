/*
 * Maps an index to the key of the conversation at that position in the captured list.
 */
package com.miravel.app.ui.messages

import com.miravel.app.data.model.Conversation

internal class ConversationKeyAt(
    private val key: (Conversation) -> Any,
    private val items: List<Conversation>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
