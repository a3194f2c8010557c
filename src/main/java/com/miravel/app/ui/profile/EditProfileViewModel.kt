/*
 * Loads the current account into the form once when the view model is created, applies edits to
 * local state, and writes all five fields back through AccountRepository on save. Load and save
 * report progress and errors through the same state.
 */
package com.miravel.app.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.repository.AccountRepository
import com.miravel.app.util.ErrorUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The form starts from the account reply, city and age included (updateProfile always sends both).
 */
data class EditProfileUiState(
    val firstName: String = "",
    val lastName: String = "",
    val bio: String = "",
    val city: String = "",
    val age: String = "",
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val saveSuccess: Boolean = false,
    val error: String? = null
)

@HiltViewModel
class EditProfileViewModel @Inject constructor(
    private val accountRepository: AccountRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(EditProfileUiState())
    val uiState: StateFlow<EditProfileUiState> = _uiState

    /**
     * Runs once per view model instance. A successful load overwrites all five fields: a null bio
     * or city becomes "", and an age of 0 or less becomes "".
     */
    init {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            accountRepository.getUserProfile()
                .onSuccess { user ->
                    _uiState.update { it.copy(isLoading = false, firstName = user.firstName, lastName = user.lastName, bio = user.bio ?: "",
                        city = user.city ?: "", age = if (user.age > 0) user.age.toString() else "") }
                }
                .onFailure { error -> _uiState.update { it.copy(isLoading = false, error = ErrorUtils.getFriendlyMessage(error)) } }
        }
    }

    fun onFirstNameChange(value: String) = _uiState.update { it.copy(firstName = value, saveSuccess = false) }
    fun onLastNameChange(value: String) = _uiState.update { it.copy(lastName = value, saveSuccess = false) }
    fun onBioChange(value: String) = _uiState.update { it.copy(bio = value, saveSuccess = false) }
    fun onCityChange(value: String) = _uiState.update { it.copy(city = value, saveSuccess = false) }
    /**
     * Only digits are kept; for example, "3O" becomes "3".
     */
    fun onAgeChange(value: String) = _uiState.update { it.copy(age = value.filter(Char::isDigit), saveSuccess = false) }

    fun saveProfile() {
        // A snapshot is taken before the coroutine starts, so only the values present at tap time
        // are sent.
        val s = _uiState.value
        viewModelScope.launch {
            _uiState.update { it.copy(isSaving = true, error = null) }
            // An age that is not a valid number is sent as 0: "" gives 0, "25" gives 25, and
            // "99999999999" overflows Int, so toIntOrNull returns null and 0 is sent.
            accountRepository.updateProfile(s.firstName, s.lastName, s.bio, s.city, s.age.toIntOrNull() ?: 0)
                .onSuccess { _uiState.update { it.copy(isSaving = false, saveSuccess = true) } }
                .onFailure { error -> _uiState.update { it.copy(isSaving = false, error = ErrorUtils.getFriendlyMessage(error)) } }
        }
    }
}
