/*
 * Keeps the settings screen's state in one StateFlow and its one-off events in a SharedFlow.
 * Server settings are fetched on creation, edited only in memory through updateSettings and sent
 * as a whole by saveSettings. Each network call raises its own flag (isLoading or isSaving) and
 * turns a failure into a friendly error message. Language and dark mode bypass the state entirely:
 * they go straight to PreferenceManager and are followed by a RecreateActivity event.
 */
package com.miravel.app.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.local.PreferenceManager
import com.miravel.app.data.model.UserSettings
import com.miravel.app.data.repository.AccountRepository
import com.miravel.app.util.ErrorUtils
import com.miravel.app.util.UiEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The server's privacy, notification and history settings (tabs 0, 1, 2, saved together), and the
 * device's language and dark mode, whose change recreates the activity (RecreateActivity).
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    private val preferenceManager: PreferenceManager
) : ViewModel() {

    /**
     * Holds the default SettingsUiState until loadSettings fills in the server settings.
     */
    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState

    /**
     * No replay and no buffer: an event emitted while nothing collects is dropped, and otherwise
     * emit waits until the collecting screen has taken it.
     */
    private val _events = MutableSharedFlow<UiEvent>()
    val events: SharedFlow<UiEvent> = _events.asSharedFlow()

    /**
     * Loading starts as soon as the view model is created, before any screen collects its state.
     */
    init {
        loadSettings()
    }

    fun loadSettings() {
        viewModelScope.launch {
            // Clears the previous error so a retry does not show a stale message beside the
            // spinner.
            _uiState.update { it.copy(isLoading = true, error = null) }
            accountRepository.getSettings()
                .onSuccess { settings -> _uiState.update { it.copy(isLoading = false, settings = settings) } }
                .onFailure { error -> _uiState.update { it.copy(isLoading = false, error = ErrorUtils.getFriendlyMessage(error)) } }
        }
    }

    fun onTabSelected(tab: Int) {
        _uiState.update { it.copy(selectedTab = tab) }
    }

    /**
     * Local only, with nothing sent; saveSuccess is reset so the saved note disappears after the
     * first edit.
     */
    fun updateSettings(settings: UserSettings) {
        _uiState.update { it.copy(settings = settings, saveSuccess = false) }
    }

    fun saveSettings() {
        viewModelScope.launch {
            _uiState.update { it.copy(isSaving = true, error = null, saveSuccess = false) }
            // Sends the settings as they stand when the coroutine reaches this line, so edits made
            // before that point are included.
            accountRepository.updateSettings(_uiState.value.settings)
                .onSuccess { _uiState.update { it.copy(isSaving = false, saveSuccess = true) } }
                .onFailure { error -> _uiState.update { it.copy(isSaving = false, error = ErrorUtils.getFriendlyMessage(error)) } }
        }
    }

    fun getLanguage(): String = preferenceManager.getLanguage()

    fun setLanguage(lang: String) {
        preferenceManager.setLanguage(lang)
        // Launched because emit suspends; the preference has already been written before the event
        // goes out.
        viewModelScope.launch { _events.emit(UiEvent.RecreateActivity) }
    }

    fun isDarkMode(): Boolean = preferenceManager.isDarkMode()

    fun setDarkMode(enabled: Boolean) {
        preferenceManager.setDarkMode(enabled)
        viewModelScope.launch { _events.emit(UiEvent.RecreateActivity) }
    }
}
