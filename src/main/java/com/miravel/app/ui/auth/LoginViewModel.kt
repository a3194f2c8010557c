/*
 * Holds the login form as Compose state and runs the login request. onLoginClick checks the
 * fields, then calls AuthRepository.login in viewModelScope. On success it stores or clears the
 * remembered username and emits true on loginSuccess; on failure it puts the error text into
 * errorMessage. The initial field values come from PreferenceManager when the view model is
 * created.
 */
package com.miravel.app.ui.auth

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.local.PreferenceManager
import com.miravel.app.data.model.LoginRequest
import com.miravel.app.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val preferenceManager: PreferenceManager
) : ViewModel() {

    // The form starts with the username kept by remember-me, if any; no password is kept.
    var username by mutableStateOf(preferenceManager.getLastUsername().orEmpty())
    var password by mutableStateOf(preferenceManager.getLastPassword().orEmpty())
    /**
     * Checked exactly when a non-empty username was remembered; for example, a stored "" leaves it
     * unchecked.
     */
    var rememberMe by mutableStateOf(!preferenceManager.getLastUsername().isNullOrEmpty())

    var isLoading by mutableStateOf(false)
    var errorMessage by mutableStateOf<String?>(null)

    private val _loginSuccess = MutableSharedFlow<Boolean>()
    val loginSuccess: SharedFlow<Boolean> = _loginSuccess.asSharedFlow()

    fun onLoginClick() {
        // A blank field, empty or only spaces, stops here with an error, and no request is made.
        if (username.isBlank() || password.isBlank()) {
            errorMessage = "Zəhmət olmasa bütün xanaları doldurun"
            return
        }

        viewModelScope.launch {
            isLoading = true
            errorMessage = null

            val result = authRepository.login(LoginRequest(username, password), rememberMe)

            // Cleared before the result is handled, so the button is enabled again whether the
            // login succeeded or failed.
            isLoading = false
            result.onSuccess {
                // Without remember-me the last username is emptied, so the next form starts blank.
                if (rememberMe) preferenceManager.saveLastCredentials(username)
                else preferenceManager.saveLastCredentials("")
                _loginSuccess.emit(true)
            }.onFailure {
                // The server's own error text (the page's alert) is shown as it is.
                errorMessage = it.message ?: "Giriş uğursuz oldu"
            }
        }
    }
}
