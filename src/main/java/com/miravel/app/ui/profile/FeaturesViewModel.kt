/*
 * Exposes FeaturesUiState as a StateFlow and one-off UiEvents as a SharedFlow for the profile
 * screen. Creating the view model starts one coroutine that loads the profile, suggested users,
 * history and playlists in sequence, merging each success into the state. toggleFollow flips a
 * suggested user's follow flag before the server call and restores it on failure. onTabSelected
 * only records the chosen tab.
 */
package com.miravel.app.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.repository.AccountRepository
import com.miravel.app.data.repository.VideoRepository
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
class FeaturesViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    private val videoRepository: VideoRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(FeaturesUiState())
    val uiState: StateFlow<FeaturesUiState> = _uiState

    /**
     * Has no replay or buffer, so a toast reaches only collectors that are active when it is
     * emitted.
     */
    private val _events = MutableSharedFlow<UiEvent>()
    val events: SharedFlow<UiEvent> = _events.asSharedFlow()

    init {
        loadAllData()
    }

    /**
     * The calls run one after another, and a failed call leaves its field at its previous value
     * without showing anything. isLoading clears only after all four calls finish.
     */
    private fun loadAllData() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)

            accountRepository.getUserProfile().onSuccess { 
                _uiState.value = _uiState.value.copy(user = it) 
            }
            accountRepository.getSuggestedUsers().onSuccess { 
                _uiState.value = _uiState.value.copy(suggested = it) 
            }
            
            videoRepository.getHistory().onSuccess {
                // A null video list becomes an empty one, so the history field never holds null.
                _uiState.value = _uiState.value.copy(history = it.videos ?: emptyList())
            }
            
            videoRepository.getPlaylists().onSuccess {
                _uiState.value = _uiState.value.copy(playlists = it.playlists)
            }

            _uiState.value = _uiState.value.copy(isLoading = false)
        }
    }

    fun toggleFollow(userId: Int) {
        viewModelScope.launch {
            // Optimistic update
            val currentSuggested = _uiState.value.suggested
            // Example: toggleFollow(7) with user 7 unfollowed shows it as followed at once; if the
            // call fails, it returns to unfollowed.
            val updatedSuggested = currentSuggested.map {
                if (it.id == userId) it.copy(isFollowed = !it.isFollowed) else it
            }
            _uiState.value = _uiState.value.copy(suggested = updatedSuggested)

            val result = accountRepository.toggleFollow(userId)
            if (result.isFailure) {
                // Rollback of this user only, so other follow changes made meanwhile stay
                val original = currentSuggested.find { it.id == userId }
                _uiState.value = _uiState.value.copy(suggested = _uiState.value.suggested.map {
                    if (it.id == userId && original != null) it.copy(isFollowed = original.isFollowed) else it
                })
                _events.emit(UiEvent.ShowToast("Xəta baş verdi"))
            }
        }
    }
    
    fun onTabSelected(tab: String) {
        _uiState.value = _uiState.value.copy(selectedTab = tab)
    }
}
