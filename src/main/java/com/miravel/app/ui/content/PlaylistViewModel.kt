/*
 * Loads the playlists from VideoRepository into a StateFlow, with a loading flag that is true
 * while the request runs.
 */
package com.miravel.app.ui.content

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.model.Playlist
import com.miravel.app.data.repository.VideoRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The signed-in user's playlists, loaded once on creation; a failed load leaves the list empty.
 */
@HiltViewModel
class PlaylistViewModel @Inject constructor(
    private val repository: VideoRepository
) : ViewModel() {

    private val _playlists = MutableStateFlow<List<Playlist>>(emptyList())
    val playlists: StateFlow<List<Playlist>> = _playlists.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    init {
        // Runs at creation, so the load starts as soon as the view model exists.
        loadPlaylists()
    }

    fun loadPlaylists() {
        viewModelScope.launch {
            _isLoading.value = true
            // Only a success touches the list; a failed reload keeps the previous playlists and
            // reports nothing.
            repository.getPlaylists().onSuccess { _playlists.value = it.playlists }
            _isLoading.value = false
        }
    }
}
