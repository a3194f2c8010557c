/*
 * Holds the state of a video feed screen: a paged video list, tags, stories grouped by user, the
 * selected feed tab, a loading flag and a stream of one-off UI events. Every public action
 * launches a coroutine in viewModelScope, calls VideoRepository or StoryRepository, and writes the
 * result into the matching MutableStateFlow. Paging runs through loadVideos, with currentPage,
 * isLastPage and loadJob shared with refresh and onTabSelected. Like and save change the list at
 * once and then adopt the server's values, or roll back on failure. Each video id that lands in
 * the list is passed to VideoExclusionManager so later requests leave it out.
 */
package com.miravel.app.ui.feed

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.model.Story
import com.miravel.app.data.model.StoryGroup
import com.miravel.app.data.model.Tag
import com.miravel.app.data.model.Video
import com.miravel.app.data.repository.StoryRepository
import com.miravel.app.data.repository.VideoRepository
import com.miravel.app.util.UiEvent
import com.miravel.app.util.VideoExclusionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class FeedViewModel @Inject constructor(
    private val repository: VideoRepository,
    private val storyRepository: StoryRepository,
    private val exclusionManager: VideoExclusionManager
) : ViewModel() {

    /**
     * Grows page by page in loadVideos; refresh clears it, notInterested removes one entry, and
     * the toggles replace entries through copy.
     */
    private val _videos = MutableStateFlow<List<Video>>(emptyList())
    val videos: StateFlow<List<Video>> = _videos

    private val _tags = MutableStateFlow<List<Tag>>(emptyList())
    val tags: StateFlow<List<Tag>> = _tags

    private val _stories = MutableStateFlow<List<Story>>(emptyList())

    /**
     * Derived from _stories: groupBy keeps users in the order their first story appears, and the
     * first story of each group supplies the name and picture. Example: stories from users 3, 5, 3
     * give two groups, [3 with two stories, 5 with one]. A group is unviewed if any story has
     * viewedByMe 0. Lazily starts mapping at the first collector and keeps running afterwards.
     */
    val groupedStories: StateFlow<List<StoryGroup>> = _stories.map { list ->
        list.groupBy { it.userId }.map { (userId, storyList) ->
            StoryGroup(
                userId = userId,
                username = storyList.first().username ?: "User",
                profilePicture = storyList.first().profilePicture,
                stories = storyList,
                hasUnviewed = storyList.any { it.viewedByMe == 0 }
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
    val stories: StateFlow<List<Story>> = _stories

    /**
     * Index into tabs; it picks the feed name sent with each page request.
     */
    private val _selectedTab = MutableStateFlow(0)
    val selectedTab: StateFlow<Int> = _selectedTab

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    /**
     * Has no replay, so an event emitted while nothing collects is not delivered later.
     */
    private val _events = MutableSharedFlow<UiEvent>()
    val events = _events.asSharedFlow()

    /**
     * Position matters: selectedTab index 1 sends "following".
     */
    private val tabs = listOf("foryou", "following", "trending", "friends")
    /**
     * The page the next loadVideos call asks for; it resets to 1 on refresh.
     */
    private var currentPage = 1
    /**
     * Set from each page response. Example: hasMore true with 10 videos leaves it false; hasMore
     * true with 0 videos sets it true, so loadVideos stops asking.
     */
    private var isLastPage = false
    /**
     * Kept so refresh can cancel a page request that is still running.
     */
    private var loadJob: Job? = null

    /**
     * All three loads start at once on separate coroutines, so they may finish in any order.
     */
    init {
        Log.d("Miravel", "FeedViewModel: init start")
        loadVideos()
        loadTags()
        loadStories()
        Log.d("Miravel", "FeedViewModel: init end")
    }

    /**
     * A failure leaves the current stories unchanged and reports nothing.
     */
    fun loadStories() {
        viewModelScope.launch {
            storyRepository.getStories().onSuccess {
                _stories.value = it
            }
        }
    }

    /**
     * On failure the old tags stay and the error is only logged.
     */
    fun loadTags() {
        viewModelScope.launch {
            Log.d("Miravel", "FeedViewModel: Fetching tags...")
            repository.getTags().onSuccess {
                Log.d("Miravel", "FeedViewModel: Tags success, count=${it.size}")
                _tags.value = it
            }.onFailure {
                Log.e("Miravel", "FeedViewModel: Tags failure", it)
            }
        }
    }

    /**
     * Asks for the next page unless a load is running or the last page was reached.
     */
    fun loadVideos() {
        Log.d("Miravel", "FeedViewModel: loadVideos called, isLoading=${_isLoading.value}, isLastPage=$isLastPage")
        if (_isLoading.value || isLastPage) return
        loadJob = viewModelScope.launch {
            _isLoading.value = true
            // An index outside tabs, such as 7, falls back to "foryou".
            val feed = tabs.getOrElse(_selectedTab.value) { "foryou" }
            Log.d("Miravel", "FeedViewModel: repository.getVideos(page=$currentPage, feed=$feed)")
            
            repository.getVideos(page = currentPage, feed = feed, excludedIds = exclusionManager.getExcludedIds())
                // A load that refresh cancelled ends here, before its page reaches the new list.
                .also { ensureActive() }
                .onSuccess { response ->
                    Log.d("Miravel", "FeedViewModel: getVideos success, count=${response.videos.size}")
                    
                    // The ids are read again after the response, and videos already in that set
                    // are dropped. A response of ids [4, 9] with 4 already excluded adds only 9.
                    val currentIds = exclusionManager.getExcludedIds().toSet()
                    val filteredVideos = response.videos.filter { it.id !in currentIds }
                    
                    // New videos are appended, so earlier pages keep their order.
                    _videos.value = _videos.value + filteredVideos
                    exclusionManager.addAll(filteredVideos.map { it.id })
                    
                    // Next page lädt, wenn es mehr gibt UND wir Videos bekommen haben
                    isLastPage = !(response.hasMore && response.videos.isNotEmpty())
                    // Incremented even when filtering left no new videos, so the next call moves
                    // past this page.
                    currentPage++
                }
                .onFailure { error ->
                    Log.e("Miravel", "FeedViewModel: getVideos failure", error)
                    // The error message text decides whether the user is sent to log in or only
                    // shown a toast.
                    if (error.message?.contains("Giriş tələb olunur") == true) {
                        _events.emit(UiEvent.RequireLogin)
                    } else {
                        _events.emit(UiEvent.ShowToast(error.message ?: "Xəta baş verdi"))
                    }
                }
            // Not reached when the job was cancelled; refresh resets the flag for that case.
            _isLoading.value = false
        }
    }

    /**
     * Picking the tab already shown does nothing unless its list is empty, in which case the feed
     * loads again.
     */
    fun onTabSelected(index: Int) {
        if (_selectedTab.value == index && _videos.value.isNotEmpty()) return
        _selectedTab.value = index
        refresh()
    }

    fun refresh() {
        // An in-flight load is cancelled, so its page never lands in the new list, and the flag
        // is forced off so loadVideos is not blocked by it.
        loadJob?.cancel()
        _isLoading.value = false // Reset state to allow loading
        // Paging state goes back to its start before loadVideos runs, so the new tab begins at
        // page 1.
        currentPage = 1
        isLastPage = false
        _videos.value = emptyList()
        loadVideos()
    }

    /**
     * Flips the like at once, then takes the server's count and state. Example: liked with 5 likes
     * shows unliked with 4 before the reply.
     */
    fun toggleLike(videoId: Int) {
        viewModelScope.launch {
            // Optimistic Update
            val originalList = _videos.value
            val currentList = originalList.toMutableList()
            val index = currentList.indexOfFirst { it.id == videoId }
            // An id not in the list skips the local change, but the server call still runs.
            if (index != -1) {
                val video = currentList[index]
                val isLiked = video.userLiked == 1
                currentList[index] = video.copy(
                    userLiked = if (isLiked) 0 else 1,
                    likes = if (isLiked) video.likes - 1 else video.likes + 1
                )
                _videos.value = currentList
            }

            // Server Call
            repository.toggleLike(videoId).onSuccess { result ->
                // Sync with server state
                val latestList = _videos.value.toMutableList()
                // The video is looked up again because the list may have changed during the call.
                val serverIndex = latestList.indexOfFirst { it.id == videoId }
                if (serverIndex != -1) {
                    latestList[serverIndex] = latestList[serverIndex].copy(
                        likes = result.likes,
                        userLiked = if (result.liked) 1 else 0
                    )
                    _videos.value = latestList
                }
            }.onFailure { error ->
                // Rollback of this video's like only, so pages and other changes made meanwhile stay
                val original = originalList.find { it.id == videoId }
                // Only the like fields come from the snapshot. If the video was not in the
                // snapshot, original is null and nothing changes.
                _videos.value = _videos.value.map { if (it.id == videoId && original != null) it.copy(userLiked = original.userLiked, likes = original.likes) else it }
                if (error.message?.contains("Giriş tələb olunur") == true) {
                    _events.emit(UiEvent.RequireLogin)
                } else {
                    _events.emit(UiEvent.ShowToast("Xəta baş verdi"))
                }
            }
        }
    }

    /**
     * Works like toggleLike but for saved state and savedCount, and on success it also shows a
     * toast that depends on the server's saved flag.
     */
    fun toggleSave(videoId: Int) {
        viewModelScope.launch {
            // Optimistic Update
            val originalList = _videos.value
            val currentList = originalList.toMutableList()
            val index = currentList.indexOfFirst { it.id == videoId }
            if (index != -1) {
                val video = currentList[index]
                val isSaved = video.userSaved == 1
                currentList[index] = video.copy(
                    userSaved = if (isSaved) 0 else 1,
                    savedCount = if (isSaved) video.savedCount - 1 else video.savedCount + 1
                )
                _videos.value = currentList
            }

            // Server Call
            repository.toggleSave(videoId).onSuccess { result ->
                val latestList = _videos.value.toMutableList()
                val serverIndex = latestList.indexOfFirst { it.id == videoId }
                if (serverIndex != -1) {
                    latestList[serverIndex] = latestList[serverIndex].copy(
                        userSaved = if (result.saved) 1 else 0,
                        savedCount = result.count
                    )
                    _videos.value = latestList
                }
                // Emitted after a successful call even if the video is no longer in the list.
                _events.emit(UiEvent.ShowToast(if (result.saved) "Yadda saxlanıldı" else "Yaddaşdan silindi"))
            }.onFailure { error ->
                val original = originalList.find { it.id == videoId }
                _videos.value = _videos.value.map { if (it.id == videoId && original != null) it.copy(userSaved = original.userSaved, savedCount = original.savedCount) else it }
                if (error.message?.contains("Giriş tələb olunur") == true) {
                    _events.emit(UiEvent.RequireLogin)
                } else {
                    _events.emit(UiEvent.ShowToast("Xəta baş verdi"))
                }
            }
        }
    }

    /**
     * No local state changes; only a failure with the login message text produces an event, and
     * other failures are silent.
     */
    fun toggleFollow(userId: Int) {
        viewModelScope.launch {
            repository.toggleFollow(userId).onFailure {
                if (it.message?.contains("Giriş tələb olunur") == true) _events.emit(UiEvent.RequireLogin)
            }
        }
    }

    /**
     * The result is ignored, so a failed report gives no feedback.
     */
    fun trackView(videoId: Int, watchSeconds: Int, completed: Boolean, skipped: Boolean) {
        viewModelScope.launch {
            repository.trackView(videoId, watchSeconds, completed, skipped)
        }
    }

    /**
     * Both outcomes only emit a toast, and the list is not changed.
     */
    fun reportVideo(videoId: Int, reason: String) {
        viewModelScope.launch {
            repository.report(videoId, reason).onSuccess {
                _events.emit(UiEvent.ShowToast("Şikayətiniz qəbul edildi"))
            }.onFailure {
                _events.emit(UiEvent.ShowToast("Xəta baş verdi"))
            }
        }
    }

    fun notInterested(videoId: Int) {
        viewModelScope.launch {
            repository.notInterested(videoId).onSuccess {
                _events.emit(UiEvent.ShowToast("Məzmun gizlədildi"))
                // The video leaves the list only after the server accepts the request.
                _videos.value = _videos.value.filter { it.id != videoId }
            }.onFailure {
                _events.emit(UiEvent.ShowToast("Xəta baş verdi"))
            }
        }
    }

    /**
     * Fire and forget; the result is ignored.
     */
    fun shareVideo(videoId: Int) {
        viewModelScope.launch {
            repository.share(videoId)
        }
    }

    /**
     * Local state changes only after the server records the view.
     */
    fun markStoryAsViewed(storyId: Int) {
        viewModelScope.launch {
            storyRepository.trackView(storyId).onSuccess {
                // Update local state to show ring as "viewed"
                val currentList = _stories.value.toMutableList()
                val index = currentList.indexOfFirst { it.id == storyId }
                if (index != -1) {
                    // Setting viewedByMe to 1 makes groupedStories recompute, so the group loses
                    // its unviewed flag once no other story in it has 0.
                    currentList[index] = currentList[index].copy(viewedByMe = 1)
                    _stories.value = currentList
                }
            }
        }
    }
}
