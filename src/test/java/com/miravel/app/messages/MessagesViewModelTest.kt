/*
 * Checks MessagesViewModel's polling against the backend: chat polling that asks for messages
 * after the last id it has, sending while a poll is in flight, a send the server refuses, and
 * stopping the polls; then inbox polling and marking notifications and chats as read. `advance`
 * moves the main looper's clock so the polling delays fire, and `waitUntil` then waits for the
 * network answers. The server state is always read or changed under its own lock, and holding that
 * lock is also used to keep requests waiting.
 */
package com.miravel.app.messages

import android.os.Looper
import com.miravel.app.BackendRule
import com.miravel.app.data.repository.MessageRepository
import com.miravel.app.ui.messages.MessagesViewModel
import com.miravel.app.util.UiEvent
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
class MessagesViewModelTest {
    @get:Rule val backend = BackendRule()
    private val state get() = backend.backend.state

    /**
     * Moves only the virtual clock; an answer that comes back later from another thread still
     * needs another `advance` to be handled on the main thread.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun chatPollingAfterLastIdAndSending() {
        backend.login()
        val vm = MessagesViewModel(MessageRepository(backend.api))
        val aysel = synchronized(state) { state.userByName("aysel")!! }
        vm.startChatPolling(aysel.id)
        // The first poll asks for messages after id 0, so it brings the whole seeded thread of 3
        // messages.
        backend.waitUntil { vm.messages.value.size == 3 } // the first poll (after id 0) brings the thread
        synchronized(state) { state.sendMessage(aysel, 1, "Orada?") }
        // 4000 ms is enough for the next chat poll, which adds only aysel's new message.
        advance(4000)
        backend.waitUntil { vm.messages.value.size == 4 } // only the new one is appended
        assertEquals("Orada?", vm.messages.value.last().content)

        // While the lock is held the server stalls, so the send and the next poll are both pending
        // and the poll still uses the old last id. Once the lock is released both answers carry
        // the sent message, and the view model must add it only once.
        synchronized(state) { // the next poll asks from the old last id while the send is in flight
            vm.sendMessage(aysel.id, "Buradayam")
            Thread.sleep(200)
            advance(4000)
        }
        backend.waitUntil { vm.messages.value.size == 5 }
        // The sleep lets late answers arrive, and `advance(0)` runs them on the main thread before
        // the count is checked.
        Thread.sleep(300)
        advance(0)
        assertEquals(5, vm.messages.value.size) // shown once, though both answers carry it
        assertEquals("Buradayam", synchronized(state) { state.messages.last().content })

        val events = mutableListOf<UiEvent>()
        // An immediate main dispatcher starts the collector before the send below, so the event is
        // not missed.
        CoroutineScope(Dispatchers.Main.immediate).launch { vm.events.collect { events += it } }
        // This setting makes the server refuse the send, and the toast must show the server's own
        // message.
        synchronized(state) { aysel.settings["allow_messages"] = "none" }
        vm.sendMessage(aysel.id, "Salam?")
        backend.waitUntil { events.isNotEmpty() }
        assertEquals(UiEvent.ShowToast("Bu istifadəçi mesaj qəbul etmir"), events.single()) // the server's text

        vm.stopPolling()
        synchronized(state) { state.sendMessage(aysel, 1, "Getdin?") }
        // Two chat intervals pass after `stopPolling` with a new message waiting, and the count
        // must stay at 5.
        advance(8000)
        Thread.sleep(300)
        advance(0)
        assertEquals(5, vm.messages.value.size)
    }

    @Test
    fun inboxPollingAndMarkRead() {
        backend.login()
        val vm = MessagesViewModel(MessageRepository(backend.api))
        vm.startInboxPolling()
        // The number of notifications seeded for user 1 is the baseline for the next poll.
        val seeded = synchronized(state) { state.notifications.count { it.userId == 1 } }
        backend.waitUntil { vm.notifications.value.size == seeded && vm.conversations.value.size == 1 }
        // Murad following user 1 creates one new notification for user 1.
        synchronized(state) { state.toggleFollow(state.userByName("murad")!!, 1) }
        advance(5000)
        backend.waitUntil { vm.notifications.value.size == seeded + 1 } // the next poll brings the new one
        vm.stopPolling()

        var marked = 0
        val id = vm.notifications.value.first().id
        vm.markNotificationAsRead(id) { marked++ }
        backend.waitUntil { marked == 1 }
        // The view model holds `isRead` as the number 1, while the server state holds a Boolean.
        assertEquals(1, vm.notifications.value.first { it.id == id }.isRead)
        assertTrue(synchronized(state) { state.notifications.first { it.id == id }.isRead })

        // There is no notification 9999, so this callback never runs and `marked` stays at 1.
        vm.markNotificationAsRead(9999) { marked++ } // refused by the server: no callback
        var all = false
        vm.markNotificationsAsRead { all = true }
        backend.waitUntil { all }
        Thread.sleep(300)
        advance(0)
        assertEquals(1, marked)
        assertEquals(0, synchronized(state) { state.unreadNotifications(state.users.getValue(1)) })

        var chatRead = false
        // Marking user 2's chat read must bring user 1's unread message count to 0.
        vm.markChatAsRead(2) { chatRead = true }
        backend.waitUntil { chatRead }
        assertEquals(0, synchronized(state) { state.unreadMessages(state.users.getValue(1)) })
    }
}
