/*
 * Covers search with its tabs and pull refresh, video and image upload through the system picker,
 * the notifications inbox with its unread badge, and chat polling. Robolectric's main looper does
 * not move by itself, so pause advances it whenever a debounce or poll has to fire. pick registers
 * readable content Uris and answers the activity's last started-for-result intent the way a picker
 * would. The badge count is read from MainViewModel on the activity, since the bottom bar exposes
 * no badge text.
 */
package com.miravel.app.jobs

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.lifecycle.ViewModelProvider
import androidx.test.espresso.Espresso
import com.miravel.app.ui.main.MainViewModel
import java.io.ByteArrayInputStream
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SearchUploadAndMessagesJobsTest : AppTest() {
    private val state get() = backend.backend.state

    /** Robolectric's clock stands still: a user's pause lets the view models' delays (debounce, polling) run. */
    private fun pause(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun gone(text: String) = waitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /** The host's picker answers the last started intent with these content Uris (readable bytes). */
    private fun pick(vararg names: String) {
        // Every Uri gets the same three readable bytes.
        val uris = names.map { Uri.parse("content://picker/$it") }
        uris.forEach { shadowOf(backend.context.contentResolver).registerInputStream(it, ByteArrayInputStream(byteArrayOf(1, 2, 3))) }
        val data = Intent().setData(uris[0])
        // A single pick sets only the intent's data. Several picks also build ClipData from the
        // first Uri plus the rest, so a.jpg and b.jpg give data a.jpg and clip items a.jpg and
        // b.jpg.
        if (uris.size > 1) data.clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        scenario.onActivity { a ->
            val shadow = shadowOf(a)
            // The result answers the intent the activity last started for a result, so pick must
            // come right after the click that opens the picker.
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, data)
        }
    }

    /**
     * Titles come back in tree order, which in a list is display order, so comparing them with a
     * list checks how the tab sorts.
     */
    private fun videos() = compose.onAllNodes(hasText("Gitara ilə axşam") or hasText("Dağlarda gəzinti"))
        .fetchSemanticsNodes().map { it.config[SemanticsProperties.Text][0].text }

    @Test
    fun job14SearchTabsFollowAndOpen() {
        start()
        clickText("Axtarış")
        fun search() = compose.onAllNodes(hasSetTextAction())[0]
        fun tab(name: String) = clickText(name).also { pause(600) }
        // The query is typed in two parts without a pause, and nothing may show before the
        // debounce time passes.
        search().performTextInput("mu")
        search().performTextInput("rad")
        assertTrue(compose.onAllNodesWithText("Musiqi hər gün").fetchSemanticsNodes().isEmpty())
        pause(600)                              // the search runs once typing pauses
        text("Musiqi hər gün")                  // top: murad's row, then his videos
        text("Gitara ilə axşam")
        // The users tab keeps the user row and drops the videos.
        tab("İstifadəçilər")
        text("Musiqi hər gün")
        gone("Gitara ilə axşam")
        tab("Yeni")                             // videos only, newest first
        waitUntil { videos() == listOf("Dağlarda gəzinti", "Gitara ilə axşam") }
        gone("Musiqi hər gün")
        tab("Trend")                            // most watched and liked first
        waitUntil { videos() == listOf("Gitara ilə axşam", "Dağlarda gəzinti") }
        tab("Nəticələr")

        search().performTextClearance()
        search().performTextInput("leyla")
        pause(600)
        clickText("İzlə")                       // follow from the results
        text("İzlənilir")
        // text() has already waited for the followed label, so State is checked without waiting.
        assertTrue((1 to 4) in state.follows)
        clickText("Gizli profil")               // open the user
        text("@leyla")                          // her profile
        Espresso.pressBack()
        search().performTextClearance()
        search().performTextInput("gitara")
        pause(600)
        text("Gitara ilə axşam")
        // A matching video added under the state lock can show up only after a new search.
        synchronized(state) { state.createVideo(state.users.getValue(3), "Gitara dərsi", "", "", "f.mp4", "t.jpg", 5) }
        compose.onRoot().performTouchInput { swipeDown(startY = centerY, endY = bottom) } // a pull searches again
        text("Gitara dərsi")
        val spinner = SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo.Indeterminate)
        waitUntil { compose.onAllNodes(spinner).fetchSemanticsNodes().isEmpty() } // and its spinner goes
        clickText("Gitara ilə axşam")           // open the video
        text("Yeni mahnı")
    }

    @Test
    fun job15UploadVideoAndSlideshow() {
        start()
        clickText("Yüklə")
        clickText("Video seçin")
        pick("clip.mp4")
        text("Video seçildi: clip.mp4")
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("Xəzər sahili")
        fields[1].performTextInput("Axşam gəzintisi")
        fields[2].performTextInput("#sea #baku")
        compose.onAllNodes(isToggleable())[1].performScrollTo().performClick()   // no download
        text("Paylaş").performScrollTo().performClick()
        text("Uğurla paylaşıldı")
        // The upload is the newest video in State. Hashtags are stored without "#", and comments
        // remain allowed.
        val video = state.videos.values.last()
        assertEquals(listOf(1, 0), listOf(video.userId, video.images.size))
        assertEquals(listOf("Xəzər sahili", "Axşam gəzintisi"), listOf(video.title, video.description))
        assertEquals(listOf("sea", "baku"), video.hashtags)
        assertEquals(listOf(true, false), listOf(video.allowComments, video.allowDownload))

        // Switching to image mode on the same form posts a slideshow whose images come from the
        // two picked Uris.
        text("Şəkil").performScrollTo().performClick()
        clickText("Şəkilləri seçin")
        pick("a.jpg", "b.jpg")
        text("2 şəkil seçildi (ən çox 12)")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Slayd")
        text("Paylaş").performScrollTo().performClick()
        waitUntil { state.videos.values.last().title == "Slayd" }
        assertEquals(2, state.videos.values.last().images.size)
    }

    @Test
    fun job16InboxNotificationsMarkReadAndOpen() {
        // A follow by user 3 of user 1 adds a follow notification to the seeded unread ones.
        synchronized(state) { state.toggleFollow(state.users.getValue(3), 1) }   // murad follows demo
        start()
        badge(5)                                // unread: follow, two messages, reply, like
        clickText("Bildirişlər")
        text("Yeni videoma bax!")               // the conversations tab first
        tapNotification("murad səni izləməyə başladı")
        text("@murad")                          // the sender's profile
        Espresso.pressBack()
        // Opening a notification marks it read, so the badge drops by one after each.
        badge(4)
        tapNotification("aysel şərhinə cavab verdi")
        text("Bakı bulvarında axşam")           // the video
        assertTrue(state.notifications.single { it.type == "reply" }.isRead)
        Espresso.pressBack()
        badge(3)
        tapNotification("aysel sənə mesaj göndərdi")
        text("Salam, yaxşıyam. Sən necəsən?")   // the chat
        Espresso.pressBack()
        badge(2)
        notificationsTab()
        clickText("Hamısını oxunmuş et")
        // Marking everything read brings the badge to zero, and State must hold no unread
        // notification for user 1.
        badge(0)
        assertTrue(state.notifications.none { it.userId == 1 && !it.isRead })
    }

    private fun tapNotification(text: String) {
        notificationsTab()
        // The list must exist before it can be scrolled until the wanted notification is composed.
        waitUntil { compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
        compose.onAllNodesWithText(text)[0].performClick()
    }

    /** The count the bottom bar's badge shows (NavigationBarItem keeps its icon out of the semantics tree). */
    private fun badge(count: Int) = waitUntil {
        var shown = -1
        // notificationCount is read on the main thread from the activity's view model store, the
        // same instance the screen uses.
        scenario.onActivity { shown = ViewModelProvider(it)[MainViewModel::class.java].notificationCount.value }
        shown == count
    }

    private fun notificationsTab() {
        // The notifications tab is told apart from the bottom-bar item with the same label by its
        // sibling, the messages tab.
        waitUntil { compose.onAllNodes(hasText("Bildirişlər") and hasAnySibling(hasText("Mesajlar"))).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasText("Bildirişlər") and hasAnySibling(hasText("Mesajlar")))[0].performClick()
    }

    @Test
    fun job17ChatReadSendAndPoll() {
        start()
        clickText("Bildirişlər")
        clickText("Yeni videoma bax!")
        text("Salam! Necəsən?")
        // Opening the chat must mark every message user 1 has received as read in State.
        waitUntil { state.messages.none { it.receiverId == 1 && !it.isRead } }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Baxdım, çox gözəl!")
        clickDescription("Göndər")
        text("Baxdım, çox gözəl!")
        assertEquals("Baxdım, çox gözəl!", state.messages.last { it.senderId == 1 && it.receiverId == 2 }.content)
        // The reply from user 2 goes straight into State, and the 4.1 s pause is expected to cover
        // the chat's next poll.
        synchronized(state) { state.sendMessage(state.users.getValue(2), 1, "Sağ ol!") }
        pause(4100)                             // the next poll
        text("Sağ ol!")
    }
}
