/*
 * Tests SearchViewModel's debounce, tab switching, paging with a retry after a failed page, and
 * its optimistic follow with rollback. The view model runs over the real ApiService wrapped in a
 * proxy that logs each `search` call as query/tab/offset and, while `offline` is set, throws
 * before the backend is reached. `advance` moves the main looper's clock, so the debounce delay
 * passes in virtual time and `calls` shows exactly which searches were sent.
 */
package com.miravel.app.search

import android.os.Looper
import com.miravel.app.BackendRule
import com.miravel.app.data.remote.ApiService
import com.miravel.app.data.repository.AccountRepository
import com.miravel.app.data.repository.SearchRepository
import com.miravel.app.ui.search.SearchViewModel
import com.miravel.app.util.UiEvent
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    @get:Rule val backend = BackendRule()
    private val state get() = backend.backend.state
    private val calls = mutableListOf<String>()
    private var offline = false

    /** The real view model over the real ApiService, with each search call noted as query/tab/offset. */
    private fun viewModel(): SearchViewModel {
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, m, args ->
            if (m.name == "search") synchronized(calls) { calls += "${args[0]}/${args[1]}/${args[5]}" }
            // While offline, every api call throws an IllegalStateException, not only the search.
            if (offline) error("offline")
            try { m.invoke(backend.api, *args.orEmpty()) } catch (e: InvocationTargetException) { throw e.cause!! }
        } as ApiService
        return SearchViewModel(SearchRepository(api), AccountRepository(api))
    }

    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun debounceTabsAndPaging() {
        // With 25 videos the first page holds 20 and the second the remaining 5.
        synchronized(state) { repeat(25) { state.createVideo(state.users.getValue(1), "Klip $it", "", "", "f", "t", 5) } }
        val vm = viewModel()
        vm.onQueryChange("kl")
        advance(300)
        vm.onQueryChange("klip")
        advance(300)
        assertTrue(calls.isEmpty()) // 300 ms after the last change nothing is sent yet
        // 550 ms after "klip" the debounced search has fired, and it fires only once, for the last
        // query.
        advance(250)
        backend.waitUntil { !vm.uiState.value.isLoading }
        assertEquals(listOf("klip/top/0"), calls) // only the last query
        assertEquals(20 to true, vm.uiState.value.let { it.results.size to it.hasMore })

        offline = true
        // The failed page leaves 20 results and the offset unchanged, so the next call asks for
        // offset 20 again.
        vm.loadMore()
        backend.waitUntil { !vm.uiState.value.isLoadingMore }
        assertEquals(20, vm.uiState.value.results.size)
        offline = false
        vm.loadMore() // the failed page is asked for again
        backend.waitUntil { !vm.uiState.value.isLoadingMore }
        assertEquals(25 to false, vm.uiState.value.let { it.results.size to it.hasMore })
        // `hasMore` is false, so no call is sent.
        vm.loadMore() // nothing more to ask for
        assertEquals(listOf("klip/top/0", "klip/top/20", "klip/top/20"), calls)

        vm.onTabSelected(1)
        // Switching tabs clears the results and sets loading at once, before the debounced search
        // runs.
        assertTrue(vm.uiState.value.let { it.isLoading && it.results.isEmpty() }) // old tab's results cleared at once
        advance(510)
        backend.waitUntil { !vm.uiState.value.isLoading }
        // Selecting the tab that is already shown starts no new search.
        vm.onTabSelected(1) // the same tab again: no new search
        advance(600)
        assertEquals(listOf("klip/top/0", "klip/top/20", "klip/top/20", "klip/users/0"), calls)
    }

    @Test
    fun followIsOptimisticAndRolledBackOnFailure() {
        backend.login()
        val murad = synchronized(state) { state.userByName("murad")!! }
        val vm = viewModel()
        vm.onTabSelected(1)
        vm.onQueryChange("murad")
        advance(510)
        backend.waitUntil { vm.uiState.value.results.isNotEmpty() }
        fun followed() = vm.uiState.value.results.single().isFollowed
        // The seed has demo following murad.
        assertEquals(true, followed()) // demo follows murad in the seed

        vm.toggleFollow(murad.id)
        assertEquals(false, followed()) // shown before the server answers
        backend.waitUntil { synchronized(state) { (1 to murad.id) !in state.follows } }
        advance(0)
        assertEquals(false, followed())

        synchronized(state) { state.blocks += murad.id to 1 } // now the server refuses
        val events = mutableListOf<UiEvent>()
        // The collector runs on an immediate main dispatcher so the rollback toast is caught; it
        // is cancelled at the end of the test.
        val job = CoroutineScope(Dispatchers.Main.immediate).launch { vm.events.collect { events += it } }
        vm.toggleFollow(murad.id)
        assertEquals(true, followed())
        backend.waitUntil { events.isNotEmpty() }
        assertEquals(false, followed()) // rolled back
        assertTrue(events.single() is UiEvent.ShowToast)
        job.cancel()
    }
}
