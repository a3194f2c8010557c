/*
 * Drives a profile screen: at creation it reads the stored username and loads that user's profile
 * plus the first page of videos for the selected tab into one ProfileUiState StateFlow, while
 * one-shot events such as RequireLogin go out on a SharedFlow. refreshProfile tries the other-user
 * endpoint and then the self-profile endpoint, and both success paths end in loadVideos, which
 * also serves tab changes, pin toggles and deletions. Every write copies the current state, so
 * fields not named keep their values, and the selected tab decides which video response is kept.
 */
package com.miravel.app.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.repository.AccountRepository
import com.miravel.app.data.repository.AuthRepository
import com.miravel.app.data.repository.VideoRepository
import com.miravel.app.util.ErrorUtils
import com.miravel.app.util.UiEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    private val videoRepository: VideoRepository,
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _uiState

    private val _events = MutableSharedFlow<UiEvent>()
    val events: SharedFlow<UiEvent> = _events.asSharedFlow()

    /**
     * Starts loading at construction, so the first collected state already reflects a profile
     * request.
     */
    init {
        loadProfile()
    }

    fun loadProfile() {
        val savedUsername = authRepository.getUsername()
        if (savedUsername != null) {
            refreshProfile(savedUsername)
        } else {
            // With no stored username no request is made; loading stops and the error is shown.
            _uiState.value = _uiState.value.copy(isLoading = false, error = "User not found")
        }
    }

    fun refreshProfile(username: String) {
        viewModelScope.launch {
            // isLoading stays true through the profile fetch and is cleared only by loadVideos or
            // an error branch.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            
            // Try to fetch the profile of the target user first
            val result = accountRepository.getOtherUserProfile(username)
            if (result.isSuccess) {
                val user = result.getOrThrow()
                _uiState.value = _uiState.value.copy(user = user)
                loadVideos(username, _uiState.value.selectedTab)
            } else {
                // If it fails, fall back to the self-profile endpoint
                val selfResult = accountRepository.getUserProfile()
                if (selfResult.isSuccess) {
                    val user = selfResult.getOrThrow()
                    // Use it only if it is the requested user
                    if (user.username == username) {
                        _uiState.value = _uiState.value.copy(user = user)
                        loadVideos(username, _uiState.value.selectedTab)
                    } else {
                        // Reached when the self profile belongs to someone else, so that profile
                        // is never shown under another username.
                        _uiState.value = _uiState.value.copy(error = "Profil tapılmadı", isLoading = false)
                    }
                } else {
                    val error = selfResult.exceptionOrNull() ?: return@launch
                    // The event is emitted before the error is stored; with no replay, a collector
                    // that is not subscribed at that moment misses it.
                    if (error.message?.contains("Giriş tələb olunur") == true) {
                        _events.emit(UiEvent.RequireLogin)
                    }
                    _uiState.value = _uiState.value.copy(error = ErrorUtils.getFriendlyMessage(error), isLoading = false)
                }
            }
        }
    }

    fun onTabChanged(tab: String) {
        // Re-selecting the current tab returns early, so no reload happens.
        if (_uiState.value.selectedTab == tab) return
        _uiState.value = _uiState.value.copy(selectedTab = tab)
        // Prefers the loaded profile's username over the stored one; if both are null the tab
        // still changes but no videos load.
        val username = _uiState.value.user?.username ?: authRepository.getUsername()
        if (username != null) {
            viewModelScope.launch {
                loadVideos(username, tab)
            }
        }
    }

    private suspend fun loadVideos(username: String, tab: String) {
        _uiState.value = _uiState.value.copy(isLoading = true)
        
        // Always asks for page 1, so the result replaces the list instead of appending.
        val result = videoRepository.getProfileVideos(username, tab, 1)
        // A late answer for a tab that is no longer selected is dropped; that tab's own load
        // fills the list.
        if (_uiState.value.selectedTab != tab) return
        if (result.isSuccess) {
            val videoList = result.getOrThrow()
            // A null list becomes empty, which also clears the previous tab's videos.
            val videos = videoList.videos ?: emptyList()
            // Keeps the first item for each id, e.g. ids [3, 5, 3] become [3, 5].
            val distinct = videos.distinctBy { it.id }
            _uiState.value = _uiState.value.copy(videos = distinct, isLoading = false)
        } else {
            val error = result.exceptionOrNull() ?: return
            if (error.message?.contains("Giriş tələb olunur") == true) {
                _events.emit(UiEvent.RequireLogin)
            }
            _uiState.value = _uiState.value.copy(error = ErrorUtils.getFriendlyMessage(error), isLoading = false)
        }
    }

    fun logout(onLogoutSuccess: () -> Unit) {
        viewModelScope.launch {
            authRepository.logout()
            // The callback runs only after logout has returned.
            onLogoutSuccess()
        }
    }

    fun togglePin(videoId: Int) {
        viewModelScope.launch {
            val result = videoRepository.togglePin(videoId)
            // Only a success reloads the current tab; a failure changes no state.
            if (result.isSuccess) {
                val username = _uiState.value.user?.username ?: authRepository.getUsername()
                username?.let { loadVideos(it, _uiState.value.selectedTab) }
            }
        }
    }

    fun deleteVideo(videoId: Int) {
        viewModelScope.launch {
            val result = videoRepository.deleteVideo(videoId)
            // After a successful delete the current tab is refetched from page 1 rather than the
            // item being removed locally.
            if (result.isSuccess) {
                val username = _uiState.value.user?.username ?: authRepository.getUsername()
                username?.let { loadVideos(it, _uiState.value.selectedTab) }
            }
        }
    }
}
