/*
 * Drives the feed, video detail, stories and comments through the screen of a tall phone
 * configuration and checks each effect in the backend's State. Reads and writes of State go
 * through db, which locks the state object, so videos added mid-test and checks on likes, saves,
 * follows and reports do not race the backend. waitFor polls a State condition, with Compose going
 * idle before each check. Many actions have no distinct label, so nodes are found by content
 * description paired with a count, by role, or by their position on screen.
 */
package com.miravel.app.jobs

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextInputSelection
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.text.TextRange
import androidx.test.espresso.Espresso
import com.miravel.stubs.State
import com.miravel.stubs.Story
import com.miravel.stubs.User
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** On a phone-sized screen: the video actions do not fit into a feed page of the default small one. */
@Config(qualifiers = "w411dp-h891dp")
class FeedAndVideoJobsTest : AppTest() {
    /** An activity left open kept the next test's Compose from getting idle. */
    private fun <T> db(block: State.() -> T): T = synchronized(backend.backend.state) { backend.backend.state.block() }
    /**
     * Each poll lets Compose settle before it reads State under the lock, which gives a request
     * the UI just sent time to reach the backend.
     */
    private fun waitFor(condition: State.() -> Boolean) = waitUntil { db(condition) }
    /**
     * Only the latest toast is compared, so the check passes once the most recent toast has this
     * text, whatever toasts came before it.
     */
    private fun toast(text: String) = waitUntil { compose.waitForIdle(); ShadowToast.getTextOfLatestToast() == text }
    /**
     * This checks once, without waiting, so callers first wait for other text or wrap the call in
     * waitUntil.
     */
    private fun none(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()

    /** A new user (newest videos first in every feed) with [count] videos "<name> klip N". */
    private fun user(name: String, count: Int): User = db {
        // Videos are numbered from 1 to count in the order they are created, so the last one is
        // the newest. For example, count 10 makes "<name> klip 10" the first video a feed shows.
        addUser(name, "pass1234", "$name@example.com", name, "", "", "female").also { u ->
            repeat(count) { createVideo(u, "$name klip ${it + 1}", "", "#$name", "video_1.mp4", "thumb_1.jpg", 10) }
        }
    }

    /**
     * The feed and detail pager is the first node that can both scroll to an index and has a
     * vertical scroll range, which leaves out horizontal lists.
     */
    private val pager get() = compose.onAllNodes(hasScrollToIndexAction() and
        SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))[0]

    /** The count under a video action (or a comment's like), found by its description and text. */
    private fun action(description: String, count: String) = compose.onAllNodes(hasContentDescription(description) and hasText(count))

    /**
     * An action is seen to take effect when the count under it changes, for example from "1" to
     * "2" after a like.
     */
    private fun shows(description: String, count: String) =
        waitUntil { action(description, count).fetchSemanticsNodes().isNotEmpty() }

    private fun clickAction(description: String, count: String) {
        shows(description, count)
        action(description, count)[0].performClick()
    }

    /** The "more" button (an icon button without a description) of the current page, then an item of its menu. */
    private fun menu(item: String) {
        // This picks the first node in tree order that has the Button role and no content
        // description, and that node is taken as the current page's more button.
        compose.onAllNodes(SemanticsMatcher("more") {
            it.config.getOrNull(SemanticsProperties.Role) == Role.Button && SemanticsProperties.ContentDescription !in it.config
        })[0].performClick()
        clickText(item)
    }

    /** Clicks the node of [matcher] in the same row as the text [anchor] (the comments sheet). */
    private fun clickInRow(anchor: String, matcher: SemanticsMatcher) {
        // text() waits for the anchor, so its bounds are read only after it has been composed.
        val y = text(anchor).fetchSemanticsNode().boundsInRoot.center.y
        val nodes = compose.onAllNodes(matcher).fetchSemanticsNodes()
        // The match whose vertical centre is nearest the anchor's wins. For example, an anchor at
        // y=300 with matches at 120, 310 and 520 picks 310. The index is then used on a fresh
        // query so the click goes through the test API.
        compose.onAllNodes(matcher)[nodes.indexOf(nodes.minBy { abs(it.boundsInRoot.center.y - y) })].performClick()
    }

    /** On another user's profile: the grid video [title] (VideoDetail). */
    private fun openGridVideo(title: String) {
        // Waiting for the message button confirms the profile is showing before the grid title is
        // clicked. The button disappearing then shows that the detail page has replaced the
        // profile.
        text("Mesaj")
        clickText(title)
        waitUntil { none("Mesaj") }
        text(title)
    }

    @Test
    fun job07FeedTabsPagingAndRefresh() {
        // Ten newly created videos are the newest ones, so the first feed tab opens on the tenth.
        user("nigar", 10)
        start()
        text("nigar klip 10")
        pager.performScrollToIndex(9)   // the last two pages ask for page 2 (seen ids sent as exclude_ids)
        text("İlk videom")
        pager.performScrollToIndex(10)
        // Users 2 and 3 come from the seed data. Each gets one new video, and each tab must show
        // exactly one of the two videos, which tells the tabs' sources apart.
        val aysel = db { users.getValue(2) }
        val murad = db { users.getValue(3) }
        db { createVideo(aysel, "Aysel yeni", "", "", "video_1.mp4", "thumb_1.jpg", 10) }
        db { createVideo(murad, "Murad yeni", "", "", "video_1.mp4", "thumb_1.jpg", 10) }
        clickText("Dostlar")
        text("Aysel yeni")
        assertTrue(none("Murad yeni"))
        clickText("İzlənilir")
        text("Murad yeni")
        assertTrue(none("Aysel yeni"))
        db { createVideo(murad, "Murad daha yeni", "", "", "video_1.mp4", "thumb_1.jpg", 10) }
        // Pulling the pager down reloads the tab, and the reloaded list leaves out the video that
        // was already seen.
        pager.performTouchInput { swipeDown() }
        text("Murad daha yeni")
        assertTrue(none("Murad yeni"))
        pager.performTouchInput { swipeDown() }
        text("Hələ video yoxdur")   // every video of the tab seen
        db { createVideo(murad, "Murad ən yeni", "", "", "video_1.mp4", "thumb_1.jpg", 10) }
        // The tab now shows its empty message, so the pull is made on the root, from its centre to
        // its bottom, and not on the pager.
        compose.onRoot().performTouchInput { swipeDown(startY = centerY, endY = bottom) }
        text("Murad ən yeni")
    }

    @Test
    fun job08LikeSaveShareReportAndNotInterestedFromFeedAndDetail() {
        start()
        text("İlk videom")   // video 5: 1 like, 0 saves
        // Each action is checked in State as a (user 1, video 5) pair and on screen through the
        // count under its button.
        clickAction("Bəyən", "1")
        waitFor { (1 to 5) in likes }
        shows("Bəyən", "2")
        clickAction("Yadda saxla", "0")
        toast("Yadda saxlanıldı")
        shows("Yadda saxla", "1")
        assertTrue(db { (1 to 5) in saves })
        clickDescription("Paylaş")
        waitFor { videos.getValue(5).shares == 1 }
        menu("Şikayət et")
        toast("Şikayətiniz qəbul edildi")
        // The report from the feed must be the only one stored, and it must carry target 5 and the
        // reason the menu item sends.
        assertEquals("5 Uyğunsuz məzmun", db { reports.single().let { "${it.targetId} ${it.reason}" } })
        menu("Maraqlı deyil")
        toast("Məzmun gizlədildi")
        waitUntil { none("İlk videom") }
        assertTrue(db { (1 to 5) in notInterested })

        // The same actions are then repeated on the detail page reached through the author's
        // profile. Video 4 is already saved there, so the save click removes the save.
        clickText("@murad")
        openGridVideo("Dağlarda gəzinti")   // video 4: 0 likes, saved by demo
        clickAction("Bəyən", "0")
        waitFor { (1 to 4) in likes }
        shows("Bəyən", "1")
        clickAction("Yadda saxla", "1")
        waitFor { (1 to 4) !in saves }
        menu("Şikayət et")
        // Only the number of reports is checked here, because the first report already fixed its
        // fields.
        waitFor { reports.size == 2 }
    }

    @Test
    fun job09FollowAVideosAuthorFromFeedAndDetail() {
        val nigar = user("nigar", 1)
        start()
        text("nigar klip 1")
        clickDescription("İzlə")
        // Follows are stored as (follower, followed) pairs, and 1 is the account start() logs in.
        waitFor { (1 to nigar.id) in follows }
        clickText("@nigar")
        text("Mesaj")
        assertTrue(none("İzlə"))   // the profile's button says "İzlənilir"
        openGridVideo("nigar klip 1")
        clickDescription("İzlə")
        // The detail page's follow button toggles the same follow, so this second click removes
        // the pair.
        waitFor { (1 to nigar.id) !in follows }
    }

    @Test
    fun job10StoriesRowOpensTheViewerAndMarksViewed() {
        // next("story") takes the following story id, and the view checks below expect it to be 2,
        // after the seeded story 1.
        db { stories += Story(next("story"), 2, "story_1.jpg", "image", now() - 1000) }
        start()
        clickText("aysel")
        waitFor { storyViews == setOf(1 to 1) }
        // A tap at three quarters of the width moves to the next story and records the view (1,
        // 2). The second such tap, past the last story, closes the viewer.
        compose.onRoot().performTouchInput { click(Offset(width * 0.75f, height * 0.5f)) }
        waitFor { storyViews == setOf(1 to 1, 1 to 2) }
        compose.onRoot().performTouchInput { click(Offset(width * 0.75f, height * 0.5f)) }
        text("Sizin üçün")   // closed after the last one
    }

    @Test
    fun job11VideoDetailFromTheFeedAndAProfileSwipesAndLoadsMore() {
        user("nigar", 12)
        start()
        clickText("nigar klip 12")   // the feed's title opens the video's page
        waitUntil { none("Sizin üçün") }
        text("nigar klip 12")
        Espresso.pressBack()
        clickText("@nigar")
        openGridVideo("nigar klip 12")   // slug, id, userId and feed user_videos
        // Swiping up moves the pager to the next, older video of the same user.
        pager.performTouchInput { swipeUp() }
        text("nigar klip 11")
        pager.performScrollToIndex(8)   // near the end of the first 10: load more
        pager.performScrollToIndex(9)
        text("nigar klip 2")
        // Index 11 is the twelfth and oldest video, which exists in the pager only after the extra
        // load.
        pager.performScrollToIndex(11)
        text("nigar klip 1")
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun job12CommentsListAddReplyAndLike() {
        start()
        text("İlk videom")
        // The fifth feed page holds video 1, whose comment count is 3.
        pager.performScrollToIndex(4)
        clickAction("Şərhlər", "3")   // video 1
        text("Şərhlər (3)")
        text("Çox gözəl!")
        clickInRow("Möhtəşəm mənzərə", hasContentDescription("Bəyən") and hasText("0"))
        waitFor { (1 to 2) in commentLikes }
        // Replying fills the input with a mention of the replied-to user followed by a space.
        clickInRow("Təşəkkürlər!", hasText("Cavab ver"))
        text("Cavab verilir @aysel")
        val field = compose.onAllNodes(hasSetTextAction())[0]
        text("@aysel ")
        // The cursor goes to index 7, the end of the 7-character prefill, so the typed text is
        // appended after the mention.
        field.performTextInputSelection(TextRange(7))
        field.performTextInput("xoş gəldin")
        clickDescription("Send")
        // The stored reply carries parentId 3, the replied-to comment, and the prefill together
        // with the typed text.
        waitFor { comments.any { it.userId == 1 && it.parentId == 3 && it.text == "@aysel xoş gəldin" } }
        text("Şərhlər (4)")
        // After a send the field holds no reply prefill, so this comment is expected to be stored
        // with a null parent.
        field.performTextInput("Əla video")
        clickDescription("Send")
        waitFor { comments.any { it.userId == 1 && it.parentId == null && it.text == "Əla video" } }
        text("Şərhlər (5)")
        text("Əla video")
    }

    @Test
    fun job13WatchTimeReportedWhenAVideoPageLeaves() {
        start()
        text("İlk videom")
        // Real time has to pass on the page so that at least one watched second is counted. The
        // swipe away then triggers the report.
        Thread.sleep(1500)
        pager.performTouchInput { swipeUp() }
        text("Dağlarda gəzinti")
        waitFor { history.any { it.userId == 1 && it.videoId == 5 && it.watchSeconds >= 1 } }
        assertEquals(19, db { videos.getValue(5).views })
    }
}
