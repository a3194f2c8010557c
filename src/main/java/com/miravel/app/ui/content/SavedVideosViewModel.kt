/*
 * Loads the saved videos from VideoRepository into a StateFlow, with a loading flag around the
 * request and a toast event when it fails.
 */
package com.miravel.app.ui.content

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.model.Video
import com.miravel.app.data.repository.VideoRepository
import com.miravel.app.util.UiEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The signed-in user's saved videos, loaded once on creation.
 */
@HiltViewModel
class SavedVideosViewModel @Inject constructor(
    private val repository: VideoRepository
) : ViewModel() {

    private val _videos = MutableStateFlow<List<Video>>(emptyList())
    val videos: StateFlow<List<Video>> = _videos.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _events = MutableSharedFlow<UiEvent>()
    val events: SharedFlow<UiEvent> = _events.asSharedFlow()

    init {
        // Starts the load at creation, so the screen does not need to trigger it.
        loadSavedVideos()
    }

    /**
     * Can run again; a success replaces the list, and a failure keeps the old one.
     */
    fun loadSavedVideos() {
        viewModelScope.launch {
            _isLoading.value = true
            repository.getSavedVideos()
                .onSuccess { _videos.value = it.videos }
                .onFailure { _events.emit(UiEvent.ShowToast(it.message ?: "Xəta baş verdi")) }
            _isLoading.value = false
        }
    }
}
