/*
 * Tests the repositories and the cookie jar over real HTTP to the per-test backend. Login and
 * register are checked for their Result values, the session they leave behind, and how logout ends
 * it. PersistentCookieJar is checked for replacing cookies, dropping expired ones, and persisting
 * across new instances built on the same context. MessageRepository is exercised first signed out,
 * then through sending a message, reading a thread, and marking notifications and chats as read.
 */
package com.miravel.app.data

import com.miravel.app.BackendRule
import com.miravel.app.data.model.LoginRequest
import com.miravel.app.data.model.RegisterRequest
import com.miravel.app.data.remote.PersistentCookieJar
import com.miravel.app.data.repository.MessageRepository
import kotlinx.coroutines.runBlocking
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun loginReadsThePageMarkersAndTheServersErrorText() = runBlocking {
        val auth = backend.authRepository
        val wrong = auth.login(LoginRequest("demo", "nope"))
        // A failed login carries the server's error text as the exception message and leaves no
        // session.
        assertEquals("İstifadəçi adı və ya şifrə yanlışdır", wrong.exceptionOrNull()?.message)
        assertFalse(auth.isLoggedIn())

        // A username with surrounding spaces still logs in, and getUsername returns it without the
        // spaces.
        assertTrue(auth.login(LoginRequest("  demo ", "demo1234")).isSuccess)
        assertEquals(1, backend.preferenceManager.getUserId())
        assertEquals("demo", auth.getUsername())

        auth.logout()
        assertFalse(auth.isLoggedIn())
        // After logout the profile call returns no user, so the session no longer authenticates
        // requests.
        assertTrue(backend.api.getUserProfile().user == null)
    }

    @Test
    fun registerSucceedsOnlyWhenTheAccountCallReturnsTheNewUser() = runBlocking {
        val auth = backend.authRepository
        val request = RegisterRequest("nigar", "nigar@example.az", "secret12", "secret12", "female", "Nigar", "Əliyeva")
        assertTrue(auth.register(request).isSuccess)
        assertEquals("nigar", auth.getUsername())

        auth.logout()
        assertTrue(auth.register(request).isFailure) // the username is taken: no session, no account
        assertFalse(auth.isLoggedIn())
    }

    @Test
    fun cookieJarReplacesDropsExpiredAndReloads() {
        val url = "http://127.0.0.1/".toHttpUrl()
        fun cookie(name: String, value: String, path: String = "/", expiresAt: Long = System.currentTimeMillis() + 60_000) =
            Cookie.Builder().name(name).value(value).hostOnlyDomain("127.0.0.1").path(path).expiresAt(expiresAt).build()
        val jar = PersistentCookieJar(backend.context)
        jar.saveFromResponse(url, listOf(cookie("PHPSESSID", "a"), cookie("lang", "az")))
        jar.saveFromResponse(url, listOf(cookie("PHPSESSID", "b"), cookie("lang", "en", path = "/api")))
        // The second save replaces PHPSESSID=a, and the replaced cookie now comes last. The new
        // lang cookie has path /api, so it is kept beside lang=az and is not sent for "/". That
        // leaves "lang=az" then "PHPSESSID=b".
        assertEquals(listOf("lang=az", "PHPSESSID=b"), jar.loadForRequest(url).map { "${it.name}=${it.value}" })

        jar.saveFromResponse(url, listOf(cookie("lang", "old", expiresAt = System.currentTimeMillis() - 1)))
        // Saving an already expired lang with the same name and path removes lang=az instead of
        // storing the expired one.
        assertEquals(listOf("PHPSESSID"), jar.loadForRequest(url).map { it.name })

        val reloaded = PersistentCookieJar(backend.context) // the expired cookie stays expired
        // A new jar on the same context reads the stored cookies back, and the removed lang cookie
        // does not reappear.
        assertEquals(listOf("PHPSESSID=b"), reloaded.loadForRequest(url).map { "${it.name}=${it.value}" })
        // Cookie.parse turns Max-Age=0 into an expiry in the past, so saving it removes the
        // session cookie both in memory and in storage.
        reloaded.saveFromResponse(url, listOf(Cookie.parse(url, "PHPSESSID=deleted; Max-Age=0")!!)) // the server ends it
        assertTrue(reloaded.loadForRequest(url).isEmpty())
        assertTrue(PersistentCookieJar(backend.context).loadForRequest(url).isEmpty())
        reloaded.clear()
        // clear() also empties the stored cookies, so a jar built afterwards loads nothing.
        assertTrue(PersistentCookieJar(backend.context).loadForRequest(url).isEmpty())
    }

    @Test
    fun messageRepositoryCallsTheMessagesEndpoints() = runBlocking {
        val messages = MessageRepository(backend.api)
        // Signed out, the call fails, and its exception message contains the server's
        // login-required text.
        assertTrue(messages.getConversations().exceptionOrNull()?.message!!.contains("Giriş tələb olunur"))

        backend.login()
        val other = backend.backend.state.users.values.first { it.username != "demo" }.id
        val sent = messages.sendMessage(other, "Salam!").getOrThrow()
        assertTrue(sent.success)
        val thread = messages.getChatMessages(other).getOrThrow().messages!!
        assertEquals("Salam!", thread.last().content)
        // Asking for messages after the last id returns nothing, because no newer message exists.
        assertTrue(messages.getChatMessages(other, afterId = thread.last().id).getOrThrow().messages.isNullOrEmpty())
        assertTrue(messages.getConversations().getOrThrow().conversations.any { it.otherId == other })

        val unread = messages.getNotifications().getOrThrow().notifications!!.filter { it.isRead == 0 }
        // The seed must hold at least two unread notifications, so that one can be marked alone
        // and the rest marked together.
        assertTrue(unread.size >= 2)
        assertTrue(messages.markNotificationRead(notificationId = unread.first().id).isSuccess)
        // Marking one notification by id lowers the unread count by exactly one; the call that
        // follows marks all of them.
        assertEquals(unread.size - 1, messages.getNotifications().getOrThrow().notifications!!.count { it.isRead == 0 })
        assertTrue(messages.markNotificationsRead().isSuccess)
        assertEquals(0, messages.getNotifications().getOrThrow().notifications!!.count { it.isRead == 0 })
        assertTrue(messages.markChatAsRead(other).isSuccess)
    }
}
