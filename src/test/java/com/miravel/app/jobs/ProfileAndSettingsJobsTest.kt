/*
 * Exercises the own and other profiles, profile editing, settings, static pages, support and the
 * features screen, and checks results in State. The drawer's sheet stays composed while closed, so
 * node() ignores anything under a pane title. When the target is not composed yet, node() scrolls
 * the first lazy container to it and then scrolls it into view. see and tap build on node().
 * search replaces the query and moves the main looper forward, and back presses back through the
 * activity and waits for idle.
 */
package com.miravel.app.jobs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.time.Duration
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ProfileAndSettingsJobsTest : AppTest() {
    /**
     * Read on every access, so each test sees the State of its own backend. User 1 is the
     * logged-in account.
     */
    private val state get() = backend.backend.state
    private val demo get() = state.users.getValue(1)

    /** Not inside the drawer (its sheet, composed while closed too, has a pane title). */
    private val outsideDrawer = !hasAnyAncestor(SemanticsMatcher.keyIsDefined(SemanticsProperties.PaneTitle))

    /** The node outside the drawer, scrolled into view (a lazy list or grid scrolled to it first). */
    private fun node(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        val m = matcher and outsideDrawer
        waitUntil {
            // Each check first looks for the node. If it is missing, the check tries to scroll the
            // first scroll-to-node container outside the drawer to it, and a failed scroll only
            // means the node is not found yet.
            compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() ||
                runCatching { compose.onAllNodes(hasScrollToNodeAction() and outsideDrawer)[0].performScrollToNode(m) }.isSuccess
        }
        // performScrollTo throws for a node with no scrollable parent, and runCatching lets such
        // nodes be returned too.
        return compose.onAllNodes(m)[0].apply { runCatching { performScrollTo() } }
    }

    private fun see(label: String) = node(hasText(label))

    /** Clicks the clickable node with this text (a tab, a button, a row). */
    private fun tap(label: String) = node(hasText(label) and hasClickAction()).performClick()

    /** Types into the search field and waits out its debounce. */
    private fun search(query: String) {
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(query)
        // The 600 ms of looper time is what the debounce is expected to need before the query
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    private fun openDrawer(item: String) {
        clickDescription("Menyu")
        clickText(item)
    }

    private fun back() {
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    private fun webViewUrl(): String? {
        var url: String? = null
        fun find(v: View) {
            // The walk goes depth-first from the decor view. If several WebViews exist, the last
            // one visited sets url.
            if (v is WebView) url = v.url else if (v is ViewGroup) (0 until v.childCount).forEach { find(v.getChildAt(it)) }
        }
        scenario.onActivity { find(it.window.decorView) }
        return url
    }

    @Test
    fun job18MyProfileTabsGridAndPinOrDeleteAnOwnVideo() {
        start()
        tap("Profil")
        see("Miravel-i sınayıram")
        see("İlk videom")
        tap("Bəyənmələr")
        see("Gitara ilə axşam")
        tap("Videolar")
        // A long press on a grid item opens the options dialog for that video.
        see("İlk videom").performTouchInput { longClick() }
        text("Nə etmək istəyirsiniz?")
        clickText("Sabitlə")
        waitUntil { state.videos.getValue(5).pinned }
        see("İlk videom").performTouchInput { longClick() }
        clickText("Sil")
        // Deletion is checked both in State and on screen, where the title must be gone from the
        // grid.
        waitUntil { 5 !in state.videos && compose.onAllNodes(hasText("İlk videom")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun job19AnotherUsersProfileFollowMessageVideoBlockAndAPrivateOne() {
        start()
        tap("Axtarış")
        search("aysel")
        tap("Səyahət və qəhvə")
        // User 1 already follows user 2 in the seed data, so the first tap unfollows and the
        // second follows again.
        tap("İzlənilir")
        waitUntil { (1 to 2) !in state.follows }
        tap("İzlə")
        waitUntil { (1 to 2) in state.follows }
        tap("Mesaj")
        text("Yeni videoma bax!")
        back()
        tap("Səhər qəhvəsi")
        text("Günə qəhvə ilə başlayıram")
        back()
        clickDescription("Blok et")
        see("İstifadəçi blok edildi")
        // State is read directly because see() already waited for the block's confirmation.
        assertTrue((1 to 2) in state.blocks)
        back()
        search("leyla")
        tap("Gizli profil")
        text("Bu profil gizlidir")
    }

    @Test
    fun job20EditProfileShowsTheSavedProfileAndSavesNamesAndBioKeepingCityAndAge() {
        // City and age are set on the stored user before launch. The form must show them, and
        // saving must keep them.
        demo.city = "Gəncə"
        demo.age = 27
        start()
        tap("Profil")
        tap("Profili redaktə et")
        waitUntil { compose.onAllNodes(hasText("Gəncə") and hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        val fields = compose.onAllNodes(hasSetTextAction())
        // The fifth text field holds the age.
        fields[4].assert(hasText("27"))
        // The first three fields are first name, last name and bio, in the order the final check
        // compares.
        listOf("Rəşad", "Quliyev", "Yeni bio").forEachIndexed { i, value -> fields[i].performTextReplacement(value) }
        tap("Dəyişiklikləri yadda saxla")
        see("Yadda saxlanıldı")
        assertEquals(listOf("Rəşad", "Quliyev", "Yeni bio", "Gəncə", 27), demo.run { listOf(firstName, lastName, bio, city, age) })
    }

    @Test
    fun job21SettingsLoadAndSaveThenLanguageAndDarkMode() {
        // A stored 0 must show up as the comments switch being off once settings load.
        demo.settings["notify_comments"] = 0
        start()
        openDrawer("Parametrlər")
        // An enabled save button is taken as the sign that settings have loaded, so the switch
        // states read below are the loaded ones.
        waitUntil { compose.onAllNodes(hasText("Yadda saxla") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(isToggleable())[0].assertIsOff().performClick()      // private account
        tap("Bildirişlər")
        compose.onAllNodes(isToggleable())[1].assertIsOff()                    // comments, as loaded
        compose.onAllNodes(isToggleable())[0].performClick()                   // likes off
        tap("Tarixçə")
        compose.onAllNodes(isToggleable())[0].performClick()                   // history off
        tap("Yadda saxla")
        see("Yadda saxlanıldı")
        assertEquals("private", demo.settings["profile_visibility"])
        assertEquals(listOf(0, 0, 0), listOf("notify_likes", "notify_comments", "history_enabled").map { demo.settings[it] })

        tap("English")
        see("Settings")
        see("Language")
        assertEquals("en", backend.preferenceManager.getLanguage())
        // Dark mode is on by default; switching it off recreates the activity with the light theme.
        var activity: Any? = null
        // The current activity is kept so a later identity check can detect its recreation.
        scenario.onActivity { activity = it }
        // The dark mode switch is the last toggleable node, and the lambda looks it up again after
        // each change.
        val darkMode = { compose.onAllNodes(isToggleable()).let { it[it.fetchSemanticsNodes().size - 1] } }
        darkMode().performScrollTo().assertIsOn().performClick()
        waitUntil { !backend.preferenceManager.isDarkMode() }
        // The comparison is by reference, so a different instance means the activity was
        // recreated.
        waitUntil { var now: Any? = null; scenario.onActivity { now = it }; now !== activity }
        // The English label after recreation shows that the language choice survived it.
        see("Dark mode")
        darkMode().assertIsOff()
    }

    @Test
    fun job22StaticPagesShowTheTitleAndThePageAtItsUrl() {
        start()
        openDrawer("Parametrlər")
        listOf(
            "Haqqımızda" to "https://app.example/about",
            "İstifadə şərtləri" to "https://app.example/terms",
            "Məxfilik siyasəti" to "https://app.example/privacy",
            "Qaydalar" to "https://site.example/rules",
        ).forEach { (title, url) ->
            tap(title)
            // The WebView lives in the view hierarchy and not in Compose semantics, so its loaded
            // URL is read from the views.
            waitUntil { webViewUrl() == url }
            text(title)
            back()
            // The settings save button showing again confirms the return before the next page
            // opens.
            text("Yadda saxla")
        }
    }

    @Test
    fun job23ContactSupportSendsTheMessage() {
        start()
        openDrawer("Dəstəklə əlaqə")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Video yüklənmir")
        tap("Göndər")
        text("Mesajınız göndərildi")
        // Exactly one support message must be stored, from user 1 and with the typed text.
        assertEquals(listOf(1 to "Video yüklənmir"), state.supportMessages.map { it.userId to it.message })
    }

    @Test
    fun job24FeaturesSuggestedFriendsRecentlyWatchedPlaylistsAndMenuRows() {
        // The view is tracked under the state lock, which gives the recently watched section an
        // entry.
        synchronized(state) { state.trackView(demo, 1, 10, true, false) }
        start()
        openDrawer("Xüsusiyyətlər")
        see("leyla")
        tap("İzlə")
        waitUntil { (1 to 4) in state.follows }
        // The button switching to its followed label confirms that the screen updated after the
        // follow.
        node(hasText("İzlənilir") and hasClickAction())
        see("Bulvarda gün batımı")
        tap("Sevimlilər (2)")
        text("Bəyəndiyim videolar")
        back()
        tap("Dəstəklə əlaqə")
        text("Göndər")
    }
}
