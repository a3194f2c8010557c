package com.miravel.app.ui.search

import android.content.Context
import android.widget.Toast
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.util.UiEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the search view model's events: ShowToast shows a toast and RequireLogin opens the
 * auth popup; other events are ignored.
 */
class SearchEventCollector(
    private val context: Context,
    private val mainViewModel: MainViewModel
) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        if (value is UiEvent.ShowToast) {
            Toast.makeText(context, value.message, Toast.LENGTH_SHORT).show()
        } else if (value is UiEvent.RequireLogin) {
            mainViewModel.showAuthPopup(true)
        }
    }
}
