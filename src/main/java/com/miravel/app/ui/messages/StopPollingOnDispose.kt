/*
 * Stops the view model's polling when the enclosing disposable effect is disposed.
 */
package com.miravel.app.ui.messages

import androidx.compose.runtime.DisposableEffectResult

internal class StopPollingOnDispose(
    private val viewModel: MessagesViewModel
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.stopPolling()
    }
}
