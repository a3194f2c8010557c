/*
 * Maps an index to the content type of the conversation at that position in the captured list.
 */
package com.miravel.app.ui.messages

import com.miravel.app.data.model.Conversation

internal class ConversationContentTypeAt(
    private val contentType: (Conversation) -> Any?,
    private val items: List<Conversation>
) : (Int) -> Any? {
    /**
     * An index outside the list throws.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
