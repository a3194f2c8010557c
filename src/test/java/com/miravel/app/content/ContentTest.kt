/*
 * Checks the history, saved-videos and playlist view models against a fresh backend. Signed out,
 * HistoryViewModel sends a single toast event rather than loading. After login, two views are
 * recorded through VideoRepository.trackView. Three new view models then load together, and each
 * list is compared with the recorded views and the backend's seed data.
 */
package com.miravel.app.content

import androidx.lifecycle.viewModelScope
import com.miravel.app.BackendRule
import com.miravel.app.data.repository.VideoRepository
import com.miravel.app.ui.content.HistoryViewModel
import com.miravel.app.ui.content.PlaylistViewModel
import com.miravel.app.ui.content.SavedVideosViewModel
import com.miravel.app.util.UiEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun historySavedAndPlaylistsLoad() {
        val repository = VideoRepository(backend.api)
        val signedOut = HistoryViewModel(repository)
        val events = mutableListOf<UiEvent>()
        signedOut.viewModelScope.launch { signedOut.events.collect { events += it } }
        backend.waitUntil { events.isNotEmpty() }
        assertEquals(listOf(UiEvent.ShowToast("Giriş tələb olunur")), events)

        backend.login()
        // Video ids are looked up by title in the backend state, so the test does not depend on
        // the order in which ids were assigned.
        val ids = backend.backend.state.videos.values.associate { it.title to it.id }
        runBlocking {
            repository.trackView(ids.getValue("Bulvarda gün batımı"), 5, false, false).getOrThrow()
            repository.trackView(ids.getValue("Gitara ilə axşam"), 9, true, false).getOrThrow()
        }
        val history = HistoryViewModel(repository)
        val saved = SavedVideosViewModel(repository)
        val playlists = PlaylistViewModel(repository)
        // All three models load at the same time, so the test waits until none of them is still
        // loading.
        backend.waitUntil { !history.isLoading.value && !saved.isLoading.value && !playlists.isLoading.value }
        // History lists the latest view first, the reverse of the order of the two trackView
        // calls.
        assertEquals(listOf("Gitara ilə axşam", "Bulvarda gün batımı"), history.videos.value.map { it.title })
        assertEquals(listOf("Dağlarda gəzinti"), saved.videos.value.map { it.title })
        assertEquals(listOf("Sevimlilər" to 2), playlists.playlists.value.map { it.name to it.videoCount })
    }
}
