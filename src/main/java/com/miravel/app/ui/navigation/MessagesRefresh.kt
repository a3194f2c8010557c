/*
 * Reloads notifications only when the trigger equals bare "messages", the route
 * Screen.Messages.createRoute() builds without a tab.
 */
package com.miravel.app.ui.navigation

import androidx.compose.runtime.State
import com.miravel.app.ui.messages.MessagesViewModel

suspend fun refreshMessages(
    viewModel: MessagesViewModel,
    refreshTrigger: State<String?>
) {
    if (refreshTrigger.value == "messages") {
        viewModel.loadNotifications()
    }
}
