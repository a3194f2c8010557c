/*
 * Drives the screen for watching one live stream. initStream stores the id, counts a viewer,
 * fetches the gift list and starts two coroutines in viewModelScope: a poll every two seconds that
 * merges server data into uiState, and a one-second counter for durationSeconds. Both coroutines
 * stop once isEnded is true. The poll sends lastCommentId and lastGiftTime as cursors with each
 * request. User actions (comment, like, gift, report) each launch one request with the cleaned id
 * and report results through events as toasts or a login request.
 */
package com.miravel.app.ui.live

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.model.Gift
import com.miravel.app.data.model.IncrementViewerRequest
import com.miravel.app.data.model.LikeStreamRequest
import com.miravel.app.data.model.LiveCommentRequest
import com.miravel.app.data.model.ReportRequest
import com.miravel.app.data.model.SendGiftRequest
import com.miravel.app.data.remote.ApiService
import com.miravel.app.data.repository.LiveRepository
import com.miravel.app.data.repository.VideoRepository
import com.miravel.app.util.UiEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt builds this with the injected dependencies; every network call below goes through
 * apiService.
 */
@HiltViewModel
class WatchLiveViewModel @Inject constructor(
    private val liveRepository: LiveRepository,
    private val videoRepository: VideoRepository,
    private val apiService: ApiService
) : ViewModel() {

    private val _uiState = MutableStateFlow(WatchLiveUiState())
    val uiState: StateFlow<WatchLiveUiState> = _uiState.asStateFlow()

    /**
     * With no replay or buffer, emit suspends until collectors take the event, and events sent
     * while nothing collects are dropped.
     */
    private val _events = MutableSharedFlow<UiEvent>()
    val events: SharedFlow<UiEvent> = _events.asSharedFlow()

    /**
     * Raw id exactly as passed to initStream; it may be a URL or HLS path, and getCleanStreamId
     * derives the id sent to the server on each call.
     */
    private var streamId: String = ""
    /**
     * Set by startSync and cleared only when the poll sees isEnded; initStream checks it so a
     * second poll loop is not started.
     */
    private var isSyncing = false
    /**
     * These cursors go with every sync; initStream resets both to 0 on a new id, so the first sync
     * of a stream sends (0, 0).
     */
    private var lastCommentId: Int = 0
    private var lastGiftTime: Long = 0
    private var durationJob: Job? = null

    fun initStream(id: String) {
        // Calling again with the same id while the poll is running does nothing, so a repeated
        // call does not add a second viewer. A new id counts a viewer and loads gifts; its state
        // and cursors start afresh (also after an ended stream), and the poll uses the new id.
        if (streamId == id && isSyncing) return
        if (streamId != id) {
            lastCommentId = 0
            lastGiftTime = 0
            _uiState.value = WatchLiveUiState()
        }
        streamId = id
        
        // These two calls run for every new id, even while the poll is already running.
        incrementViewer()
        loadGifts()
        
        // If the poll is still running on a new id, only streamId changes; the loop picks it up
        // through getCleanStreamId on its next pass, and the timer is not restarted.
        if (!isSyncing) {
            startSync()
            startDurationTimer()
        }
    }

    private fun startDurationTimer() {
        // Cancelling any earlier timer first means only one coroutine increments durationSeconds.
        durationJob?.cancel()
        durationJob = viewModelScope.launch {
            // A stream already marked ended gets no counting; otherwise after three ticks
            // durationSeconds is 3.
            if (_uiState.value.isEnded) return@launch
            delay(1000)
            while (true) {
                _uiState.update { it.copy(durationSeconds = it.durationSeconds + 1) }
                // The check follows the increment, so the tick in which isEnded is seen still adds
                // one second.
                if (_uiState.value.isEnded) break
                delay(1000)
            }
        }
    }

    private fun startSync() {
        isSyncing = true
        viewModelScope.launch {
            while (true) {
                // This is the loop's only exit; exceptions are caught below, so failed requests
                // keep polling.
                if (_uiState.value.isEnded) {
                    isSyncing = false
                    break
                }
                
                try {
                    val id = getCleanStreamId()
                    val syncData = apiService.syncStream(id, lastCommentId, lastGiftTime)
                    
                    if (syncData.success) {
                        // Existing comments plus new ones are de-duplicated by id, keeping the
                        // first (older) copy, then cut to the newest 100; e.g. 95 held plus 10 new
                        // distinct gives 105, and the 5 oldest are dropped. Counters and flags are
                        // replaced outright, and recentEvents keeps the last 10.
                        _uiState.update { state ->
                            val newComments = (state.comments + syncData.comments)
                                .distinctBy { it.id }
                                .takeLast(100)
                            
                            state.copy(
                                viewerCount = syncData.viewerCount,
                                likeCount = syncData.likeCount,
                                comments = newComments,
                                isPaused = syncData.isPaused,
                                isEnded = syncData.ended,
                                recentEvents = (state.recentEvents + syncData.events).takeLast(10)
                            )
                        }
                        
                        // Each cursor takes the last element of its list as returned; an empty
                        // list leaves the cursor unchanged.
                        syncData.comments.lastOrNull()?.let { lastCommentId = it.id }
                        syncData.events.lastOrNull()?.let { lastGiftTime = it.timestamp }
                        
                    } else {
                        // On an unsuccessful response only the ended flag is applied, and the next
                        // pass then leaves the loop.
                        if (syncData.ended) {
                            _uiState.update { it.copy(isEnded = true) }
                        }
                    }
                } catch (e: Exception) {
                    // An exception whose message holds this fixed phrase becomes a login request;
                    // every exception is also logged.
                    if (e.message?.contains("Giriş tələb olunur") == true) {
                        _events.emit(UiEvent.RequireLogin)
                    }
                    Log.e("WatchLive", "Sync failed", e)
                }
                
                // Runs after success and failure alike, giving the two-second poll period.
                delay(2000)
            }
        }
    }

    private fun loadGifts() {
        viewModelScope.launch {
            try {
                // On failure or success=false the previous gift list stays, which is empty right
                // after a reset.
                val resp = apiService.getGifts()
                if (resp.success) {
                    _uiState.update { it.copy(gifts = resp.gifts) }
                }
            } catch (e: Exception) {
                Log.e("WatchLive", "Failed to load gifts", e)
            }
        }
    }

    private fun incrementViewer() {
        viewModelScope.launch {
            try {
                // Result is ignored; a failure is only logged.
                apiService.incrementViewer(IncrementViewerRequest(getCleanStreamId()))
            } catch (e: Exception) {
                Log.e("WatchLive", "Failed to increment viewer", e)
            }
        }
    }

    // Reduces a stream URL or HLS path to the bare stream id.
    private fun getCleanStreamId(): String {
        // A blank id yields an empty string, which callers still send. Otherwise
        // "a/b/abc.m3u8?t=1" becomes "a/b/abc.m3u8", then "abc.m3u8", then "abc"; a plain "abc"
        // passes unchanged.
        if (streamId.isBlank()) return ""
        return streamId
            .substringBefore("?")
            .substringAfterLast("/")
            .substringBefore(".m3u8")
    }

    fun sendComment(text: String) {
        viewModelScope.launch {
            try {
                val id = getCleanStreamId()
                val response = apiService.addLiveComment(LiveCommentRequest(id, text))
                if (!response.success) {
                    // The response message is tested for a fixed phrase, but the toast text comes
                    // from response.error, or a fixed fallback.
                    if (response.message?.contains("Daxil olun") == true) {
                        _events.emit(UiEvent.RequireLogin)
                    } else {
                        _events.emit(UiEvent.ShowToast(response.error ?: "Mesaj göndərilmədi"))
                    }
                }
            } catch (e: Exception) {
                if (e.message?.contains("Giriş tələb olunur") == true) {
                    _events.emit(UiEvent.RequireLogin)
                } else {
                    _events.emit(UiEvent.ShowToast("Bağlantı xətası"))
                }
            }
        }
    }

    fun sendLike(times: Int = 1) {
        viewModelScope.launch {
            try {
                val id = getCleanStreamId()
                Log.d("WatchLive", "DEBUG: Sending like to '$id'")
                val response = apiService.likeStream(LikeStreamRequest(id, times))
                Log.d("WatchLive", "DEBUG: Like Response success: ${response.success}")
                if (response.success) {
                    // Adds times to the local count at once; the next sync replaces likeCount with
                    // the server value.
                    _uiState.update { it.copy(likeCount = it.likeCount + times) }
                } else {
                    if (response.message?.contains("Giriş tələb olunur") == true) {
                        _events.emit(UiEvent.RequireLogin)
                    } else {
                        _events.emit(UiEvent.ShowToast(response.message ?: "Bəyənmə göndərilmədi"))
                    }
                }
            } catch (e: Exception) {
                Log.e("WatchLive", "DEBUG: Like Exception", e)
                _events.emit(UiEvent.ShowToast("Bəyənmə xətası: ${e.localizedMessage ?: "Bağlantı xətası"}"))
            }
        }
    }

    fun sendGift(gift: Gift) {
        viewModelScope.launch {
            try {
                val id = getCleanStreamId()
                Log.d("WatchLive", "DEBUG: Sending gift: ${gift.key} to '$id'. Value: ${gift.price}")
                // The gift's price is sent as its value; success only shows a toast and changes no
                // UI state here.
                val response = apiService.sendGift(SendGiftRequest(id, gift.key, gift.price))
                Log.d("WatchLive", "DEBUG: Gift Response success: ${response.success}, error: ${response.error}")
                if (response.success) {
                    _events.emit(UiEvent.ShowToast("Hədiyyə göndərildi!"))
                } else {
                    _events.emit(UiEvent.ShowToast(response.error ?: response.message ?: "Balansınız yetərli deyil"))
                }
            } catch (e: Exception) {
                Log.e("WatchLive", "DEBUG: Gift Exception", e)
                _events.emit(UiEvent.ShowToast("Hədiyyə xətası: ${e.localizedMessage ?: "Bağlantı xətası"}"))
            }
        }
    }

    fun shareStream() {
        viewModelScope.launch {
            _events.emit(UiEvent.ShowToast("Paylaşım linki kopyalandı"))
        }
    }

    fun reportStream(reason: String) {
        viewModelScope.launch {
            try {
                // Both errors and success=false stay silent; only success shows a toast.
                val resp = apiService.report(ReportRequest("stream", getCleanStreamId(), reason))
                if (resp.success) {
                    _events.emit(UiEvent.ShowToast("Şikayətiniz qəbul edildi"))
                }
            } catch (_: Exception) {}
        }
    }
}
