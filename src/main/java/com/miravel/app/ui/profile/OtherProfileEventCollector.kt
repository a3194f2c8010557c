package com.miravel.app.ui.profile

import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.util.UiEvent
import kotlinx.coroutines.flow.FlowCollector

// Opens the login popup when the other user's profile asks for a signed-in user.
internal class OtherProfileEventCollector(
    private val mainViewModel: MainViewModel
) : FlowCollector<UiEvent> {
    /**
     * Every event other than RequireLogin is dropped here, so new event types need their own
     * handling.
     */
    override suspend fun emit(value: UiEvent) {
        if (value is UiEvent.RequireLogin) {
            mainViewModel.showAuthPopup(true)
        }
    }
}
