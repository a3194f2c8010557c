/*
 * Handles UI events collected from a flow: a toast event shows a short Toast, and a login
 * requirement opens the auth popup through the main view model.
 */
package com.miravel.app.ui.messages

import android.content.Context
import android.widget.Toast

import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.util.UiEvent

import kotlinx.coroutines.flow.FlowCollector

internal class InboxEventCollector(
    private val context: Context,
    private val mainViewModel: MainViewModel
) : FlowCollector<UiEvent> {
    override suspend fun emit(event: UiEvent) {
        // Any other UiEvent kind reaches the else branch and does nothing.
        when (event) {
            is UiEvent.ShowToast -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
            is UiEvent.RequireLogin -> mainViewModel.showAuthPopup(true)
            else -> Unit
        }
    }
}
