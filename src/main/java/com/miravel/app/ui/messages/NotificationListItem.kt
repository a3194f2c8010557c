/*
 * Renders the notification at a given index as a NotificationItem, and a click hands the whole
 * notification to the callback.
 */
package com.miravel.app.ui.messages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.miravel.app.data.model.Notification

internal class NotificationListItem(
    private val items: List<Notification>,
    private val onItemClick: (Notification) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall within the list captured at construction.
        val notification = items[index]
        NotificationItem(
            notification = notification,
            onClick = { onItemClick(notification) }
        )
    }
}
