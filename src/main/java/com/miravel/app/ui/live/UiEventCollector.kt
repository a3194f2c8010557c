/*
 * Turns UI events from a flow into Android side effects for a live screen. Event types other than
 * the two handled here are dropped without any effect.
 */
package com.miravel.app.ui.live

import android.content.Context
import android.widget.Toast
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.util.UiEvent
import kotlinx.coroutines.flow.FlowCollector

internal class UiEventCollector(
    val context: Context,
    val onCloseClick: () -> Unit,
    val mainViewModel: MainViewModel,
) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        when (value) {
            is UiEvent.ShowToast -> Toast.makeText(context, value.message, Toast.LENGTH_SHORT).show()
            is UiEvent.RequireLogin -> {
                // The screen is closed first, so the login popup opens over the main screen.
                onCloseClick()
                mainViewModel.showAuthPopup(true)
            }
            else -> {}
        }
    }
}
