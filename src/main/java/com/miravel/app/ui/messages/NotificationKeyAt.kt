/*
 * Maps an index to the key of the notification at that position in the captured list.
 */
package com.miravel.app.ui.messages

import com.miravel.app.data.model.Notification

internal class NotificationKeyAt(
    private val key: (Notification) -> Any,
    private val items: List<Notification>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
