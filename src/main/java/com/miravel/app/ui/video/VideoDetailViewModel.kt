/*
 * Drives a video detail screen that shows one seed video followed by a growing list of related
 * videos. loadVideoDetails fetches the seed by slug or id and makes it the only list item. It then
 * hands off to loadContextualVideos, which requests pages of related videos and appends those not
 * already shown or excluded. loadMore reuses the user id and feed stored in state, with the first
 * listed video as seed. Like and save results patch the matching item in place, and any action
 * whose failure message contains the login text emits RequireLogin.
 */
package com.miravel.app.ui.video

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.repository.AccountRepository
import com.miravel.app.data.repository.VideoRepository
import com.miravel.app.util.ErrorUtils
import com.miravel.app.util.UiEvent
import com.miravel.app.util.VideoExclusionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class VideoDetailViewModel @Inject constructor(
    private val repository: VideoRepository,
    private val accountRepository: AccountRepository,
    private val exclusionManager: VideoExclusionManager
) : ViewModel() {

    /**
     * Single source of truth for the screen, changed only through copy-based update calls.
     */
    private val _uiState = MutableStateFlow(VideoDetailUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * No replay, so an event emitted while nothing collects is dropped rather than delivered
     * later.
     */
    private val _events = MutableSharedFlow<UiEvent>()
    val events = _events.asSharedFlow()
    
    /**
     * Set only after a seed video arrives and never reset, so one instance shows a single seed.
     */
    private var initialVideoLoaded = false

    fun loadVideoDetails(slug: String, videoId: Int? = null, userId: Int? = null, feed: String? = null) {
        // Only the first successful load counts; later calls (e.g. on recomposition or rotation),
        // also while that load is still running, are ignored so the list is not reset. A failed
        // load leaves this false, so a retry can run.
        if (initialVideoLoaded || _uiState.value.isLoading) return
        
        // Slug and videoId cannot both be missing
        if (slug.isBlank() && videoId == null) {
            android.util.Log.e("Miravel", "VideoDetail: Slug and ID are empty!")
            // Fails synchronously without a coroutine and leaves initialVideoLoaded false, so a
            // later call with a valid slug or id can still load.
            _uiState.update { it.copy(isLoading = false, error = "Video ünvanı tapılmadı") }
            return
        }

        viewModelScope.launch {
            // userId and feed are stored here so that loadMore can pass them on later without the
            // caller supplying them again.
            _uiState.update { it.copy(isLoading = true, error = null, currentUserId = userId, currentFeed = feed) }
            android.util.Log.d("Miravel", "DEBUG: VideoDetail: Loading slug -> $slug, id -> $videoId, user -> $userId, feed -> $feed")
            
            repository.getVideoDetails(slug, videoId).fold(
                onSuccess = { response ->
                    response.video?.let { video ->
                        exclusionManager.add(video.id)
                        // isLoading stays true here because the contextual load clears it, keeping
                        // the loader visible across both requests.
                        _uiState.update { it.copy(videos = listOf(video)) }
                        initialVideoLoaded = true
                        loadContextualVideos(video.id, userId, feed)
                    } ?: run {
                        // A successful call without a video shows the server's error text, or the
                        // generic message if that is null.
                        _uiState.update { it.copy(isLoading = false, error = response.error ?: "Video tapılmadı") }
                    }
                },
                onFailure = { error ->
                    _uiState.update { it.copy(isLoading = false, error = ErrorUtils.getFriendlyMessage(error)) }
                }
            )
        }
    }

    private fun loadContextualVideos(seedId: Int, userId: Int? = null, feed: String? = null) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            
            // A null feed falls back to "video", which counts as a discovery feed for exclusions.
            val currentFeed = feed ?: "video"
            // The page is read at launch and advanced only on success, so a failed page is
            // requested again by the next loadMore.
            val currentPage = _uiState.value.currentPage
            // Only send exclusions for discovery feeds
            val blacklist = if (currentFeed != "user_videos" && currentFeed != "profile") {
                exclusionManager.getExcludedIds()
            } else {
                null
            }
            
            repository.getVideos(
                page = currentPage,
                feed = currentFeed,
                userId = userId,
                seedId = seedId,
                excludedIds = blacklist
            ).fold(
                onSuccess = { response ->
                    _uiState.update { state ->
                        // Build current exclusion set for client-side filter
                        val currentExclusions = if (currentFeed != "user_videos" && currentFeed != "profile") {
                            // Read again after the response, because ids added since the request,
                            // such as the seed, must also be filtered out.
                            exclusionManager.getExcludedIds().toSet()
                        } else {
                            emptySet()
                        }
                        // Example: listed ids [5, 7], response [7, 9, 5, 12], exclusions {5, 7,
                        // 12} gives newItems [9].
                        val newItems = response.videos.filter { it.id !in state.videos.map { v -> v.id } && it.id !in currentExclusions }
                        
                        // Add to exclusion manager to prevent future repeats
                        if (currentFeed != "user_videos" && currentFeed != "profile") {
                            // Marks appended ids as excluded only after filtering, so later pages
                            // and later screens skip them.
                            newItems.forEach { exclusionManager.add(it.id) }
                        }
                        
                        state.copy(
                            videos = state.videos + newItems,
                            isLoading = false,
                            hasMore = response.hasMore,
                            currentPage = state.currentPage + 1
                        )
                    }
                },
                onFailure = {
                    _uiState.update { it.copy(isLoading = false) }
                }
            )
        }
    }

    fun loadMore(seedId: Int? = null) {
        // Prevents overlapping page requests and stops once the server reports no more pages.
        if (_uiState.value.isLoading || !_uiState.value.hasMore) return
        val state = _uiState.value
        // Without an explicit seed, the first list item (the original video) is used, and nothing
        // happens while the list is empty.
        val actualSeedId = seedId ?: state.videos.firstOrNull()?.id ?: return
        loadContextualVideos(actualSeedId, state.currentUserId, state.currentFeed)
    }

    fun toggleLike(videoId: Int) {
        viewModelScope.launch {
            // The local item takes the server's liked flag and count, stored as 1 or 0. Login
            // failures are detected only by matching the message text.
            repository.toggleLike(videoId).onSuccess { response ->
                _uiState.update { state ->
                    state.copy(
                        videos = state.videos.map { video ->
                            if (video.id == videoId) {
                                video.copy(
                                    userLiked = if (response.liked) 1 else 0,
                                    likes = response.likes
                                )
                            } else {
                                video
                            }
                        }
                    )
                }
            }.onFailure { if (it.message?.contains("Giriş tələb olunur") == true) _events.emit(UiEvent.RequireLogin) }
        }
    }

    fun toggleSave(videoId: Int) {
        viewModelScope.launch {
            // Applies the server's saved flag and count to the matching item, in the same way as
            // toggleLike.
            repository.toggleSave(videoId).onSuccess { response ->
                _uiState.update { state ->
                    state.copy(
                        videos = state.videos.map { video ->
                            if (video.id == videoId) {
                                video.copy(
                                    userSaved = if (response.saved) 1 else 0,
                                    savedCount = response.count
                                )
                            } else {
                                video
                            }
                        }
                    )
                }
            }.onFailure { if (it.message?.contains("Giriş tələb olunur") == true) _events.emit(UiEvent.RequireLogin) }
        }
    }

    fun toggleFollow(userId: Int) {
        viewModelScope.launch {
            // A successful follow changes nothing in this state, and only the login failure is
            // reported.
            accountRepository.toggleFollow(userId).onFailure { 
                if (it.message?.contains("Giriş tələb olunur") == true) _events.emit(UiEvent.RequireLogin) 
            }
        }
    }

    fun trackView(videoId: Int, watchSeconds: Int, completed: Boolean, skipped: Boolean) {
        viewModelScope.launch {
            // The result is ignored, so a failed tracking call is neither shown nor retried.
            repository.trackView(videoId, watchSeconds, completed, skipped)
        }
    }

    fun reportVideo(videoId: Int, reason: String) {
        // Report, not-interested and share results are discarded, and none of them changes the
        // list.
        viewModelScope.launch { repository.report(videoId, reason) }
    }

    fun notInterested(videoId: Int) {
        viewModelScope.launch { repository.notInterested(videoId) }
    }

    fun shareVideo(videoId: Int) {
        viewModelScope.launch { repository.share(videoId) }
    }
}
