/*
 * Keeps the search screen's state and runs paged searches through the search repository, along
 * with an optimistic follow toggle. A collector started in init watches the query and the tab,
 * waits for them to settle, and then starts a fresh first-page search. loadMore appends later
 * pages using the shared currentOffset, and refresh reruns the first page at once. searchJob keeps
 * the latest launched search, and only a new first-page search cancels it. The UI reads uiState,
 * and one-off toasts arrive on events.
 */
package com.miravel.app.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.repository.AccountRepository
import com.miravel.app.data.repository.SearchRepository
import com.miravel.app.util.ErrorUtils
import com.miravel.app.util.UiEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@OptIn(FlowPreview::class)
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val repository: SearchRepository,
    private val accountRepository: AccountRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(SearchUiState())
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    /**
     * A new first-page search cancels this job, so a stale page cannot land in the new results.
     * loadMore also stores its job here, so that page load is cancelled too.
     */
    private var searchJob: Job? = null
    
    /**
     * selectedTab is an index into this list, so any index outside 0..3 throws wherever tabs[...]
     * is read.
     */
    private val tabs = listOf("top", "users", "trend", "new")
    /**
     * Holds the offset of the last page that arrived. First-page searches reset it to 0.
     */
    private var currentOffset = 0
    private val limit = 20

    private val _events = MutableSharedFlow<UiEvent>()
    val events: SharedFlow<UiEvent> = _events.asSharedFlow()

    /**
     * A StateFlow emits on every state change, including loading flags and results. Mapping to
     * (query, tab) and applying distinctUntilChanged keeps those updates from starting new
     * searches. Because the starting value is emitted too, the initial query and tab are searched
     * once 500 ms have passed.
     */
    init {
        // Debounce query and tab changes
        _uiState.map { it.query to it.selectedTab }
            .distinctUntilChanged()
            .debounce(500)
            .onEach { (query, tabIndex) ->
                performSearch(query, tabs[tabIndex], true)
            }
            .launchIn(viewModelScope)
    }

    fun onQueryChange(newQuery: String) {
        _uiState.update { it.copy(query = newQuery) }
    }

    fun onTabSelected(index: Int) {
        // Reselecting the current tab changes nothing and starts no search.
        if (_uiState.value.selectedTab == index) return
        // Setting isLoading here shows loading during the 500 ms debounce. It also blocks loadMore
        // until the new first page arrives.
        _uiState.update { it.copy(selectedTab = index, isLoading = true, results = emptyList()) }
    }

    /**
     * Skips both the debounce and distinctUntilChanged, so an unchanged query is searched again
     * right away.
     */
    fun refresh() {
        performSearch(_uiState.value.query, tabs[_uiState.value.selectedTab], true)
    }

    fun loadMore() {
        // Allows only one page load at a time, none while a first page is loading, and none after
        // the last page.
        if (_uiState.value.isLoading || _uiState.value.isLoadingMore || !_uiState.value.hasMore) return
        performSearch(_uiState.value.query, tabs[_uiState.value.selectedTab], false)
    }

    private fun performSearch(query: String, tab: String, isInitial: Boolean) {
        if (isInitial) {
            searchJob?.cancel()
            currentOffset = 0
            searchJob = viewModelScope.launch {
                _uiState.update { it.copy(isLoading = true, results = emptyList(), hasMore = true, error = null) }
                
                repository.search(query = query, tab = tab, limit = limit, offset = currentOffset)
                    .onSuccess { result ->
                        _uiState.update { it.copy(isLoading = false, isLoadingMore = false, results = result.items, hasMore = result.hasMore && result.items.size >= limit) }
                    }
                    .onFailure { error ->
                        _uiState.update { it.copy(isLoading = false, isLoadingMore = false, error = ErrorUtils.getFriendlyMessage(error)) }
                    }
            }
        } else {
            // The offset moves only when the page arrives, so a failed page is asked for again on
            // the next loadMore. From offset 0 with limit 20, the first loadMore asks for offset 20.
            val nextOffset = currentOffset + limit
            searchJob = viewModelScope.launch {
                _uiState.update { it.copy(isLoadingMore = true) }
                
                repository.search(query = query, tab = tab, limit = limit, offset = nextOffset)
                    .onSuccess { result ->
                        currentOffset = nextOffset
                        // it.results is read inside update, so the page is appended to whatever
                        // the results are at that moment.
                        _uiState.update { it.copy(isLoading = false, isLoadingMore = false, results = it.results + result.items, hasMore = result.hasMore && result.items.size >= limit) }
                    }
                    .onFailure { error ->
                        _uiState.update { it.copy(isLoading = false, isLoadingMore = false, error = ErrorUtils.getFriendlyMessage(error)) }
                    }
            }
        }
    }

    /**
     * The flip happens before the server call. A null isFollowed counts as false, so the first
     * toggle sets it to true.
     */
    fun toggleFollow(userId: Int) {
        viewModelScope.launch {
            // This snapshot is taken before the flip and is used for the rollback on failure.
            val currentResults = _uiState.value.results
            
            _uiState.update { state ->
                state.copy(
                    results = currentResults.map { item ->
                        if (item.type == "user" && (item.id == userId || item.userIdField == userId)) {
                            item.copy(isFollowed = !(item.isFollowed ?: false))
                        } else {
                            item
                        }
                    }
                )
            }

            accountRepository.toggleFollow(userId)
                .onFailure {
                    // On failure only this user's rows go back to the value in the snapshot taken
                    // before the optimistic flip; changes made to results meanwhile stay.
                    val original = currentResults.find { it.type == "user" && (it.id == userId || it.userIdField == userId) }
                    _uiState.update { state ->
                        state.copy(results = state.results.map { item ->
                            if (original != null && item.type == "user" && (item.id == userId || item.userIdField == userId)) item.copy(isFollowed = original.isFollowed) else item
                        })
                    }
                    // MutableSharedFlow() has no replay, so the toast is dropped if nothing is
                    // collecting events.
                    _events.emit(UiEvent.ShowToast("Xəta baş verdi"))
                }
        }
    }
}
