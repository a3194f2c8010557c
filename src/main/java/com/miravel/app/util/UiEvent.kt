/*
 * Sealed one-off UI events; two carry data, two are singletons.
 */
package com.miravel.app.util

sealed class UiEvent {
    data class ShowToast(val message: String) : UiEvent()
    data class Navigate(val route: String) : UiEvent()
    object RequireLogin : UiEvent()
    object RecreateActivity : UiEvent()
}
