package com.miravel.app.ui.upload

import android.content.Context
import android.widget.Toast
import com.miravel.app.ui.main.MainViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects UI events from the upload screen and shows toasts
 * or asks [MainViewModel] to show the auth popup.
 */
class UploadEventCollector(
    private val context: Context,
    private val mainViewModel: MainViewModel,
) : FlowCollector<com.miravel.app.util.UiEvent> {
    /**
     * Handles each event as it arrives. Events other than ShowToast and RequireLogin are ignored
     * without any feedback.
     */
    override suspend fun emit(value: com.miravel.app.util.UiEvent) {
        when (value) {
            is com.miravel.app.util.UiEvent.ShowToast -> {
                Toast.makeText(context, value.message, Toast.LENGTH_SHORT).show()
            }
            is com.miravel.app.util.UiEvent.RequireLogin -> {
                // Passing true only opens the auth popup. This collector never closes it.
                mainViewModel.showAuthPopup(true)
            }
            else -> {}
        }
    }
}
