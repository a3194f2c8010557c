/*
 * Drives the screen for another user's profile: it cleans the handle, fetches the profile, then
 * loads that profile's videos for the selected tab, and can flip follow state or block the user.
 * All screen data lives in one ProfileUiState flow that is changed by copying, while one-off login
 * prompts go out on a separate event flow. Tab changes, follow and block return early until a
 * profile has loaded.
 */
package com.miravel.app.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.repository.AccountRepository
import com.miravel.app.data.repository.VideoRepository
import com.miravel.app.util.ErrorUtils
import com.miravel.app.util.UiEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class OtherProfileViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    private val videoRepository: VideoRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _uiState

    private val _events = MutableSharedFlow<UiEvent>()
    val events = _events.asSharedFlow()

    fun loadProfile(username: String) {
        // "  @alice " becomes "alice"; only one leading @ is removed.
        val cleanUsername = username.trim().removePrefix("@")
        
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            accountRepository.getOtherUserProfile(cleanUsername)
            .onSuccess { user ->
                _uiState.update { it.copy(user = user) }
                // isLoading stays true here; loadVideos clears it once its result arrives.
                loadVideos(cleanUsername, _uiState.value.selectedTab)
            }.onFailure { error ->
                if (error.message?.contains("Giriş tələb olunur") == true) {
                    // A MutableSharedFlow with no replay drops this event if nothing is
                    // collecting. The error message below is still shown.
                    _events.emit(UiEvent.RequireLogin)
                }
                // A private profile keeps the repository's own text, which the friendly mapping
                // would turn into a generic one.
                val message = if (error.message == "Bu profil gizlidir") error.message else ErrorUtils.getFriendlyMessage(error)
                _uiState.update { it.copy(isLoading = false, error = message) }
            }
        }
    }

    fun onTabChanged(tab: String) {
        val currentTab = _uiState.value.selectedTab
        // Reselecting the current tab triggers no reload.
        if (currentTab == tab) return
        
        _uiState.update { it.copy(selectedTab = tab) }
        
        // The tab is stored even before a profile exists, so a later loadProfile uses it.
        val username = _uiState.value.user?.username ?: return
        viewModelScope.launch {
            loadVideos(username, tab)
        }
    }

    fun toggleFollow() {
        val user = _uiState.value.user ?: return
        
        viewModelScope.launch {
            // Optimistic update
            _uiState.update { state ->
                val newFollowersCount = if (user.isFollowed) user.followersCount - 1 else user.followersCount + 1
                state.copy(user = user.copy(isFollowed = !user.isFollowed, followersCount = newFollowersCount))
            }
            
            accountRepository.toggleFollow(user.id)
            .onFailure {
                // Revert if failed
                _uiState.update { state -> state.copy(user = user) }
            }
        }
    }

    fun blockUser() {
        val user = _uiState.value.user ?: return
        viewModelScope.launch {
            accountRepository.blockUser(user.id)
                .onSuccess {
                    // The success text goes into the error field, so the screen shows it the same
                    // way as a failure.
                    _uiState.update { it.copy(error = "İstifadəçi blok edildi") }
                }
                .onFailure { error -> _uiState.update { it.copy(error = ErrorUtils.getFriendlyMessage(error)) } }
        }
    }

    private suspend fun loadVideos(username: String, tab: String) {
        _uiState.update { it.copy(isLoading = true) }
        // Only page 1 is requested, so the list is replaced rather than extended.
        val result = videoRepository.getProfileVideos(username, tab, 1)
        // A late answer for a tab that is no longer selected is dropped; that tab's own load
        // fills the list.
        if (_uiState.value.selectedTab != tab) return
        result
            .onSuccess { response ->
                // Remove duplicates based on video ID
                val uniqueVideos = (response.videos ?: emptyList()).distinctBy { it.id }
                _uiState.update { it.copy(isLoading = false, videos = uniqueVideos) }
            }
            .onFailure { error ->
                if (error.message?.contains("Giriş tələb olunur") == true) {
                    _events.emit(UiEvent.RequireLogin)
                }
                _uiState.update { it.copy(isLoading = false, error = ErrorUtils.getFriendlyMessage(error)) }
            }
    }
}
