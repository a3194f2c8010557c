/*
 * Holds the registration form as Compose-observable properties and turns it into a single register
 * call. onRegisterClick first validates the form synchronously, then launches a coroutine in
 * viewModelScope. That coroutine toggles isLoading, builds a RegisterRequest with blank optional
 * fields filled in, and calls AuthRepository.register. The outcome is reported either through
 * errorMessage or by emitting true on registerSuccess.
 */
package com.miravel.app.ui.auth

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.model.RegisterRequest
import com.miravel.app.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class RegisterViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    var username by mutableStateOf("")
    /**
     * Gender starts as the string "0" and is sent exactly as held, with no validation here.
     */
    var gender by mutableStateOf("0")
    var password by mutableStateOf("")
    var passwordConfirm by mutableStateOf("")
    var acceptRules by mutableStateOf(false)

    var isLoading by mutableStateOf(false)
    var errorMessage by mutableStateOf<String?>(null)

    var email by mutableStateOf("")
    var firstName by mutableStateOf("")
    var lastName by mutableStateOf("")

    /**
     * No replay or buffer is configured, so an emission made while nothing is collecting is not
     * delivered to a later collector.
     */
    private val _registerSuccess = MutableSharedFlow<Boolean>()
    val registerSuccess: SharedFlow<Boolean> = _registerSuccess.asSharedFlow()

    fun onRegisterClick() {
        // Checks run in order (blank fields, password mismatch, rules), and the first failure sets
        // errorMessage and returns before isLoading changes; email and both names are never
        // required.
        if (username.isBlank() || password.isBlank() || passwordConfirm.isBlank()) {
            errorMessage = "Zəhmət olmasa bütün xanaları doldurun"
            return
        }

        if (password != passwordConfirm) {
            errorMessage = "Şifrələr uyğun gəlmir"
            return
        }

        if (!acceptRules) {
            errorMessage = "Qaydaları qəbul etməlisiniz"
            return
        }

        viewModelScope.launch {
            isLoading = true
            errorMessage = null

            // Optional fields fall back to values derived from the username
            val finalEmail = if (email.isBlank()) "$username@registration.example" else email
            val finalFirstName = if (firstName.isBlank()) username else firstName
            val finalLastName = if (lastName.isBlank()) "" else lastName

            val request = RegisterRequest(
                username = username,
                email = finalEmail,
                password = password,
                passwordConfirm = passwordConfirm,
                gender = gender,
                firstName = finalFirstName,
                lastName = finalLastName
            )

            val result = authRepository.register(request)

            // Cleared before branching so loading ends on both success and failure.
            isLoading = false
            result.onSuccess {
                _registerSuccess.emit(true)
            }.onFailure {
                // Uses the failure's message, or a fixed fallback text when that message is null.
                errorMessage = it.message ?: "Qeydiyyat uğursuz oldu"
            }
        }
    }
}
