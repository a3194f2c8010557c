package com.miravel.app.ui.messages

import com.miravel.app.data.model.Notification

// Default content type for a notification row: none.
internal object NotificationNullContentType : (Notification) -> Any? {
    /**
     * Every row gets null, so all rows share one content type and can be reused for each other.
     */
    override fun invoke(notification: Notification) = null
}
