/*
 * Maps an index to the content type of the notification at that position in the captured list.
 */
package com.miravel.app.ui.messages

import com.miravel.app.data.model.Notification

internal class NotificationContentTypeAt(
    private val contentType: (Notification) -> Any?,
    private val items: List<Notification>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
