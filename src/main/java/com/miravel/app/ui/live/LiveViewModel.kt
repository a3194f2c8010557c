/*
 * Loads live streams into a state flow, tracks a loading flag, and sends one-off UI events over a
 * shared flow. Loading runs once at creation and again on each later call, and failures become a
 * login request or a friendly toast. Starting and stopping a live report success through caller
 * callbacks.
 */
package com.miravel.app.ui.live

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.model.LiveStream
import com.miravel.app.data.repository.LiveRepository
import com.miravel.app.util.ErrorUtils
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

@HiltViewModel
class LiveViewModel @Inject constructor(
    private val repository: LiveRepository
) : ViewModel() {

    private val _liveStreams = MutableStateFlow<List<LiveStream>>(emptyList())
    val liveStreams: StateFlow<List<LiveStream>> = _liveStreams.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Has no replay or buffer, so emit waits for active collectors, and an event emitted while
     * none collect is not kept.
     */
    private val _events = MutableSharedFlow<UiEvent>()
    val events: SharedFlow<UiEvent> = _events.asSharedFlow()

    init {
        loadLiveStreams()
    }

    fun loadLiveStreams() {
        viewModelScope.launch {
            _isLoading.value = true
            repository.getLiveStreams()
                .onSuccess { streams ->
                    _liveStreams.value = streams
                    Log.d("LiveViewModel", "Loaded ${streams.size} streams")
                }
                .onFailure { e ->
                    if (e.message?.contains("Giriş tələb olunur") == true) {
                        // A failure whose message contains this fixed text is treated as a missing
                        // login rather than shown as a toast.
                        _events.emit(UiEvent.RequireLogin)
                    } else {
                        _events.emit(UiEvent.ShowToast(ErrorUtils.getFriendlyMessage(e)))
                    }
                }
            // Cleared only after the result is handled, so the flag stays true while a failure
            // event is being emitted.
            _isLoading.value = false
        }
    }

    fun startLive(userId: Int, streamId: String, title: String, onSuccess: (Int) -> Unit) {
        viewModelScope.launch {
            // A missing live id in the response is passed to the callback as 0.
            repository.startLive(userId, streamId, title)
                .onSuccess { response ->
                    onSuccess(response.liveId ?: 0)
                }
                .onFailure { e ->
                    if (e.message?.contains("Giriş tələb olunur") == true) {
                        _events.emit(UiEvent.RequireLogin)
                    } else {
                        _events.emit(UiEvent.ShowToast(ErrorUtils.getFriendlyMessage(e)))
                    }
                }
        }
    }

    fun stopLive(onSuccess: () -> Unit) {
        viewModelScope.launch {
            // A false result calls nothing and emits no event.
            if (repository.stopLive()) {
                onSuccess()
            }
        }
    }
}
