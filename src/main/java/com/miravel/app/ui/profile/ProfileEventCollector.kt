package com.miravel.app.ui.profile

import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.util.UiEvent
import kotlinx.coroutines.flow.FlowCollector

// Opens the login popup when the profile screen asks for a signed-in user.
internal class ProfileEventCollector(
    private val mainViewModel: MainViewModel
) : FlowCollector<UiEvent> {
    /**
     * Only RequireLogin is acted on; every other event emitted by the profile screen is ignored.
     */
    override suspend fun emit(value: UiEvent) {
        if (value is UiEvent.RequireLogin) {
            mainViewModel.showAuthPopup(true)
        }
    }
}
