/*
 * Runs the two live-stream view models against the backend. One test starts and stops a broadcast;
 * the other watches a stream through sync polling, comments, likes, gifts, a report, a pause and
 * the end. `tick` moves the Robolectric main looper's clock 250 ms before each check, so the view
 * models' delays pass in virtual time rather than real time. The watch test wraps ApiService in a
 * dynamic proxy that records the second and third arguments of every `syncStream` call and then
 * forwards the call to the real api, so the cursors sent by the polling loop can be checked.
 */
package com.miravel.app.live

import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.miravel.app.BackendRule
import com.miravel.app.data.remote.ApiService
import com.miravel.app.data.repository.LiveRepository
import com.miravel.app.data.repository.VideoRepository
import com.miravel.app.ui.live.LiveViewModel
import com.miravel.app.ui.live.WatchLiveViewModel
import com.miravel.app.util.UiEvent
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.math.BigDecimal
import java.time.Duration
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveTest {
    @get:Rule val backend = BackendRule()

    // Lets the view models' delays run: the main looper's clock moves on while waiting.
    private fun tick(condition: () -> Boolean) = backend.waitUntil {
        // Each check moves the clock 250 ms, so a wait of 40 rounds covers about 10 s of
        // view-model time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); condition()
    }

    @Test
    fun startAndStopLive() {
        val vm = LiveViewModel(LiveRepository(backend.api))
        val events = mutableListOf<UiEvent>()
        // The collector runs in the view model's own scope, so it stops when the view model is
        // cleared.
        vm.viewModelScope.launch { vm.events.collect { events += it } }
        // Not logged in yet: the only event expected is RequireLogin, and the callback never runs.
        vm.startLive(1, "stream_1_test", "Sınaq") {}
        tick { events == listOf(UiEvent.RequireLogin) }

        backend.login()
        var liveId = 0
        vm.startLive(1, "stream_1_test", "Sınaq") { liveId = it }
        tick { liveId != 0 }
        val live = backend.backend.state.lives.last()
        // Comparing pairs checks the id passed to the callback and the stream id stored on the
        // server in one assertion.
        assertEquals(live.id to "stream_1_test", liveId to live.streamId)
        vm.loadLiveStreams()
        tick { vm.liveStreams.value.any { it.streamId == "stream_1_test" } }

        var stopped = false
        vm.stopLive { stopped = true }
        tick { stopped }
        assertTrue(live.ended)
    }

    @Test
    fun watchSyncCommentLikeGiftReportAndEnd() {
        backend.login("aysel", "aysel1234")
        val syncs = mutableListOf<Pair<Int, Long>>()
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, m, a ->
            if (m.name == "syncStream") synchronized(syncs) { syncs += (a[1] as Int) to (a[2] as Long) }
            // Reflection wraps every exception the api throws, and rethrowing the cause lets the
            // view model see the api's own exception; `a` is null for methods with no arguments,
            // hence the empty array.
            try { m.invoke(backend.api, *(a ?: emptyArray())) } catch (e: InvocationTargetException) { throw e.cause!! }
        } as ApiService
        val vm = WatchLiveViewModel(LiveRepository(api), VideoRepository(api), api)
        val toasts = mutableListOf<String>()
        vm.viewModelScope.launch { vm.events.collect { if (it is UiEvent.ShowToast) toasts += it.message } }
        val state = backend.backend.state
        val live = state.lives.first { it.streamId == "murad_live_1" }

        vm.initStream(backend.backend.baseUrl + "live/murad_live_1.m3u8")
        // The first load is done when the seeded stream shows one viewer, four gifts and one
        // comment.
        tick { vm.uiState.value.viewerCount == 1 && vm.uiState.value.gifts.size == 4 && vm.uiState.value.comments.size == 1 }
        vm.sendComment("Gözəl ifa")
        vm.sendLike()
        tick { vm.uiState.value.comments.size == 2 && vm.uiState.value.likeCount == 1 }
        val seen = syncs.size
        // Two more syncs must pass, so the last one recorded was sent after the comment and the
        // like were stored.
        tick { syncs.size > seen + 1 }
        // The cursors move to the newest comment and event, so nothing arrives twice.
        assertEquals(live.comments.last().id to live.events.last().timestamp, syncs.last())
        assertEquals(listOf("gift", "like"), vm.uiState.value.recentEvents.map { it.type })

        val gifts = vm.uiState.value.gifts.associateBy { it.key }
        // The first gift is refused for lack of balance; the second is sent and leaves user 2 with
        // a balance of exactly 0.00.
        vm.sendGift(gifts.getValue("crown"))
        tick { toasts.size == 1 }
        vm.sendGift(gifts.getValue("star"))
        tick { toasts.size == 2 }
        assertEquals(listOf("Balansınız yetərli deyil", "Hədiyyə göndərildi!"), toasts)
        assertEquals(BigDecimal("0.00"), state.balance(2))

        vm.reportStream("Uyğunsuz məzmun")
        tick { toasts.size == 3 }
        assertEquals("murad_live_1", state.reports.last().targetId)

        // The server's threads read the stream, so it is changed under the state's lock.
        synchronized(state) { live.paused = true }
        tick { vm.uiState.value.isPaused }
        synchronized(state) { live.ended = true }
        tick { vm.uiState.value.isEnded }
        // Once ended, polling stops.
        val count = syncs.size
        var rounds = 0
        // 40 rounds move the clock by about 10 s, and no sync may be added in that time.
        tick { ++rounds > 40 }
        assertEquals(count, syncs.size)

        // Another stream in the same view model is synced again, though the last one ended.
        synchronized(state) { state.startLive(state.users.getValue(1), "demo_live_2", "İkinci", false) }
        vm.initStream(backend.backend.baseUrl + "live/demo_live_2.m3u8")
        vm.sendComment("Salam")
        tick { vm.uiState.value.comments.any { it.comment == "Salam" } }
    }
}
