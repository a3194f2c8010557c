/*
 * Handles UI events collected from a flow: toasts are shown briefly, a login requirement triggers
 * the navigation callback, and other events are ignored.
 */
package com.miravel.app.ui.live

import android.content.Context
import android.widget.Toast
import com.miravel.app.util.UiEvent
import kotlinx.coroutines.flow.FlowCollector

internal class LiveListScreenEventCollector(
    private val context: Context,
    private val onNavigateToLogin: () -> Unit
) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        if (value is UiEvent.ShowToast) {
            Toast.makeText(context, value.message, Toast.LENGTH_SHORT).show()
        } else if (value is UiEvent.RequireLogin) {
            onNavigateToLogin()
        }
    }
}
