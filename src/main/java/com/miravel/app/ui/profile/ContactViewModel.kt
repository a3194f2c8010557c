/*
 * Holds the support form's state and posts the message through ApiService. Each send shows
 * sending, then either success with the text cleared or an error, with isSending reset on every
 * path.
 */
package com.miravel.app.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.remote.ApiService
import com.miravel.app.util.ErrorUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * One immutable snapshot; every change goes through copy inside update, so the screen always sees
 * all four fields together.
 */
data class ContactUiState(
    val message: String = "",
    val isSending: Boolean = false,
    val success: Boolean = false,
    val error: String? = null
)

/**
 * A message to support, sent through api/contact.php.
 */
@HiltViewModel
class ContactViewModel @Inject constructor(
    private val apiService: ApiService
) : ViewModel() {

    private val _uiState = MutableStateFlow(ContactUiState())
    val uiState: StateFlow<ContactUiState> = _uiState

    fun onMessageChange(value: String) = _uiState.update { it.copy(message = value, error = null) }

    fun sendMessage() {
        // The text is trimmed and captured before the coroutine starts, so edits made during the
        // request are not sent. The stored text itself stays untrimmed.
        val message = _uiState.value.message.trim()
        viewModelScope.launch {
            _uiState.update { it.copy(isSending = true, error = null) }
            try {
                val response = apiService.sendContactMessage(message)
                _uiState.update {
                    // On success the message is emptied, which also disables the send button. On
                    // failure the server's error text is used, or a fixed fallback when it is
                    // null.
                    if (response.success) it.copy(isSending = false, success = true, message = "")
                    else it.copy(isSending = false, error = response.error ?: "Xəta baş verdi")
                }
            } catch (e: Exception) {
                // Thrown exceptions, such as network failures, become a friendly message instead
                // of propagating. isSending is reset here as well.
                _uiState.update { it.copy(isSending = false, error = ErrorUtils.getFriendlyMessage(e)) }
            }
        }
    }
}
