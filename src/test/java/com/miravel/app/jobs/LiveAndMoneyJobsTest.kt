/*
 * Covers the live list, going live, and watching a stream with comments, likes, gifts, a report
 * and changes of stream state. It also covers the wallet top-up, rewards, and the history, saved
 * and playlist screens. State is read and changed under its lock through st. Stream screens poll
 * on the main looper, so waitSynced advances that looper until the expected text shows. Back
 * presses go to the activity's back dispatcher.
 */
package com.miravel.app.jobs

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.miravel.stubs.State
import java.math.BigDecimal
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class LiveAndMoneyJobsTest : AppTest() {
    private fun <T> st(block: State.() -> T): T = backend.backend.state.let { synchronized(it) { it.block() } }

    private fun back() = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    private fun openFromDrawer(label: String) {
        clickDescription("Menyu")
        clickText(label)
    }

    private fun scrollTo(text: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))

    // The stream's view model polls every 2 s on the main looper, whose clock runs only when told.
    private fun waitSynced(text: String) = waitUntil {
        // Each failed check moves the main looper one second ahead, so two checks cover one
        // 2-second poll.
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
            .also { if (!it) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
    }

    /**
     * Requiring a click action leaves out non-clickable text with the same label.
     */
    private fun openLiveTab() = compose.onAllNodes(hasText("Canlı") and hasClickAction())[0].performClick()

    @Test
    fun job25LiveListShowsStreamsWithViewersAndOpensOne() {
        // Seven synthetic viewer ids make the list show 7. Opening the stream adds the current
        // user, which gives 8.
        st { live("murad_live_1").viewers += (1..7).map { "s$it" } }
        start()
        openLiveTab()
        text("Axşam canlı musiqi")
        text("@murad")
        text("7")
        clickText("Axşam canlı musiqi")
        text("murad")
        waitUntil { st { live("murad_live_1").viewers.size } == 8 }
    }

    @Test
    fun job26GoLiveStartsWatchesAndStopsAStream() {
        start()
        openLiveTab()
        clickDescription("Canlı yayına başla")
        compose.onNode(hasSetTextAction()).performTextInput("Test yayımı")
        // The label is both the opening button's description and the form's submit text, and
        // matching on text with a click action picks the submit button.
        compose.onAllNodes(hasText("Canlı yayına başla") and hasClickAction())[0].performClick()
        waitUntil { st { lives.any { it.userId == 1 && it.title == "Test yayımı" && !it.ended } } }
        text("demo")
        text("Şərh əlavə et")
        // Starting a stream makes its owner its first viewer, so the newest stream reports one
        // viewer.
        waitUntil { st { lives.last().viewers.size } == 1 }
        back()
        // Backing out of a running stream offers this choice, and picking it marks the stream
        // ended in State.
        clickText("Yayımı bitir")
        waitUntil { st { lives.last().let { it.title == "Test yayımı" && it.ended } } }
        text("Axşam canlı musiqi")
    }

    @Test
    fun job27WatchLiveSyncsCommentsLikesGiftsReportAndStates() {
        st { live("murad_live_1").viewers += (1..4).map { "s$it" } }
        start()
        openLiveTab()
        clickText("Axşam canlı musiqi")
        // Four added viewers plus the current user make 5, which shows that a poll has run.
        waitSynced("5")
        text("aysel: Salam!")
        text("demo hədiyyə göndərdi heart")

        compose.onNode(hasSetTextAction()).performTextInput("Əla ifa")
        clickDescription("Göndər")
        waitUntil { st { live("murad_live_1").comments.any { it.userId == 1 && it.text == "Əla ifa" } } }
        waitSynced("demo: Əla ifa")

        clickDescription("Bəyən")
        waitUntil { st { live("murad_live_1").likeCount } == 1 }
        waitSynced("demo Yayımı bəyəndi")

        val before = st { balance(1) }
        clickDescription("Hədiyyələr")
        clickText("Qızılgül")
        // The gift is paid from user 1's balance, so the check expects exactly 1.00 less than
        // before.
        waitUntil { st { balance(1) } == before - BigDecimal("1.00") }
        waitSynced("demo hədiyyə göndərdi rose")

        // The report flag has no label: the first button without text or description (top bar).
        val noLabel = SemanticsMatcher("clickable without a label") {
            !it.config.contains(SemanticsProperties.ContentDescription) && !it.config.contains(SemanticsProperties.Text)
        }
        compose.onAllNodes(hasClickAction() and noLabel)[0].performClick()
        waitUntil { st { reports.any { it.targetType == "stream" && it.targetId == "murad_live_1" } } }

        // The pause and the stop are made directly in State, so the viewer learns of each one only
        // through a later poll.
        st { live("murad_live_1").paused = true }
        waitSynced("Yayımçı fasilədədir")
        st { stopLive(users.getValue(3)) }
        waitSynced("Canlı yayım bitdi")
    }

    @Test
    fun job28WalletShowsMoneyAndTopUpOpensThePaymentPage() {
        start()
        openFromDrawer("Pul kisəsi")
        text("105.00 ₼")
        text("10.00 ₼")
        scrollTo("Hədiyyə alındı: Ulduz")
        scrollTo("Balans artırıldı (başlanğıc)")
        compose.onNode(hasSetTextAction()).performTextInput("25")
        clickText("Artır")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Robolectric records the payment page's intent without starting it, so the test waits
        // until one has been recorded.
        waitUntil { compose.waitForIdle(); app.peekNextStartedActivity() != null }
        val orderId = st { payments.keys.single() }
        // The order id is the single payment in State. The intent's URL must be the backend base
        // URL followed by "pay/" and that id.
        assertEquals(backend.backend.baseUrl + "pay/" + orderId, app.nextStartedActivity.dataString)
        // Creating the order leaves the balance unchanged until the order is paid.
        assertEquals(BigDecimal("105.00"), st { balance(1) })
        scrollTo("105.00 ₼")

        // After the order is marked paid, reopening the wallet loads the balance again, now 25
        // higher at 130.00.
        backend.backend.markPaid(orderId)
        back()
        openFromDrawer("Pul kisəsi")
        text("130.00 ₼")
    }

    @Test
    fun job29RewardsShowsTotalsTransactionsAndGifts() {
        start()
        openFromDrawer("Mükafatlar")
        // This screen formats amounts with a decimal comma, where the wallet screen uses a point.
        text("105,00 ₼")
        text("18")
        text("10,00 ₼")
        scrollTo("Hədiyyə alındı: Ulduz")
        scrollTo("Hədiyyə göndərən: aysel")
    }

    @Test
    fun job30HistorySavedAndPlaylistsListAndOpenVideos() {
        // A tracked view of video 1 by user 1 gives the history screen an entry to open.
        st { trackView(users.getValue(1), 1, 10, true, false) }
        start()
        openFromDrawer("Tarixçə")
        clickText("Bulvarda gün batımı")
        text("@aysel")
        back()
        clickDescription("Geri qayıt")
        openFromDrawer("Yadda saxlanılanlar")
        clickText("Dağlarda gəzinti")
        text("@murad")
        back()
        clickDescription("Geri qayıt")
        openFromDrawer("Pleylistlər")
        text("Sevimlilər")
        text("Bəyəndiyim videolar")
        text("2 videolar")
    }
}
