/*
 * Reacts to UI events by opening the auth popup when a login is required.
 */
package com.miravel.app.ui.video

import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.util.UiEvent
import kotlinx.coroutines.flow.FlowCollector

internal class RequireLoginCollector(private val mainViewModel: MainViewModel) :
    FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        // Every other event type is ignored.
        if (value is UiEvent.RequireLogin) mainViewModel.showAuthPopup(true)
    }
}
