/*
 * Drives the app's Compose screens through start-up and account flows: the saved language, logging
 * in, registering, losing the session, logging out, the content warning and moving between tabs
 * and the drawer. After each step a test checks the text on screen, and often the backend state or
 * the stored preferences as well. The two helpers find text fields by their position among
 * editable nodes, and buttons by their label together with a click action, so they depend on the
 * order in which fields appear on each screen. Each test opens the app through `start`, whose
 * flags choose whether the user is logged in and whether the warning is already accepted.
 */
package com.miravel.app.jobs

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StartAndAccountJobsTest : AppTest() {
    /**
     * Clears the field before typing, so a second call on the same index replaces the text instead
     * of adding to it; job 2 retypes the password at index 1 this way. The index counts nodes that
     * have a set-text action, in semantics order, so index 0 is the first field on the screen.
     */
    private fun type(index: Int, value: String) = compose.onAllNodes(hasSetTextAction())[index].run {
        performTextClearance()
        performTextInput(value)
    }

    /**
     * Requiring a click action as well as the label keeps a plain text with the same words, such
     * as a title, from being matched; `[0]` takes the first match and fails if there is none.
     */
    private fun clickButton(label: String) = compose.onAllNodes(hasText(label) and hasClickAction())[0].performClick()

    @Test
    fun job1StartAppliesTheSavedLanguageAndOpensTheFeedWhenLoggedIn() {
        // `commit` writes synchronously, so the language is stored before `start` reads it; the
        // feed then shows its English labels, while the other tests expect the Azerbaijani ones.
        backend.context.getSharedPreferences("miravel_prefs", 0).edit().putString("language", "en").commit()
        start()
        text("For you")
        text("@demo")
    }

    @Test
    fun job2LogInShowsTheServersErrorThenTheFeedAndRemembersTheUser() {
        start(loggedIn = false)
        type(0, "demo")
        // A wrong password comes first so that the server's error text is shown; the correct
        // password is then typed into the same field.
        type(1, "yanlış")
        clickButton("Daxil ol")
        text("İstifadəçi adı və ya şifrə yanlışdır")
        type(1, "demo1234")
        // The first toggleable node is the remember-me box; after the login the test expects
        // username "demo" and user id 1 to be kept in the preferences.
        compose.onAllNodes(isToggleable())[0].performClick()
        clickButton("Daxil ol")
        text("Sizin üçün")
        assertEquals("demo", backend.preferenceManager.getLastUsername())
        assertEquals(1, backend.preferenceManager.getUserId())
    }

    @Test
    fun job3RegisterCreatesTheAccountAndOpensTheFeed() {
        start(loggedIn = false)
        clickText("Hesabınız yoxdur? Qeydiyyatdan keçin")
        // Each value goes to the field with the same index: username, email, first name, last
        // name, password and its repeat, so the field order on the register screen must stay the
        // same.
        listOf("nigar", "nigar@example.az", "Nigar", "Əliyeva", "secret12", "secret12").forEachIndexed { i, v -> type(i, v) }
        val register = compose.onAllNodes(hasText("Qeydiyyat") and hasClickAction())[0]
        register.performScrollTo().performClick()
        // The first tap is refused until the terms box, the first toggleable node, is ticked.
        text("Qaydaları qəbul etməlisiniz")
        compose.onAllNodes(isToggleable())[0].performScrollTo().performClick()
        register.performScrollTo().performClick()
        text("Sizin üçün")
        assertTrue(backend.backend.state.users.values.any { it.username == "nigar" && it.firstName == "Nigar" })
    }

    @Test
    fun job4SessionEndAndLogOutLeadToTheLoginScreen() {
        backend.login()
        // The server forgets every session while the stored login stays, so the app must land on
        // the login screen and clear its logged-in flag when it starts.
        backend.backend.state.sessions.clear()
        start(loggedIn = false)
        text("Məni xatırla")
        assertFalse(backend.preferenceManager.isLoggedIn())

        type(0, "demo")
        type(1, "demo1234")
        clickButton("Daxil ol")
        text("Sizin üçün")
        clickDescription("Menyu")
        clickText("Çıxış")
        text("Məni xatırla")
        // The logged-in flag can still be set when the login screen appears, so the test polls for
        // it instead of asserting at once.
        waitUntil { !backend.preferenceManager.isLoggedIn() }
        // No session on the server may still point to user 1 after log-out.
        assertTrue(backend.backend.state.sessions.values.none { it == 1 })
    }

    @Test
    fun job5ContentWarningIsShownUntilAccepted() {
        start(acceptWarning = false)
        text("Məzmun xəbərdarlığı")
        clickText("Qəbul edirəm")
        // The warning counts as dismissed only once no node carries its title.
        waitUntil { compose.onAllNodes(hasText("Məzmun xəbərdarlığı")).fetchSemanticsNodes().isEmpty() }
        assertTrue(backend.preferenceManager.isContentWarningAccepted())
    }

    @Test
    fun job6BottomBarDrawerAndTheLoginPopup() {
        start()
        text("İlk videom")
        clickText("Axtarış")
        clickText("Ana səhifə")
        text("İlk videom")   // the same feed entry, not a new one without the videos already seen
        clickText("Canlı")
        text("Axşam canlı musiqi")
        clickText("Profil")
        text("@demo", substring = true)
        clickDescription("Menyu")
        clickText("Pul kisəsi")
        // The wallet balance is matched as a substring, so "105" may sit inside a formatted
        // amount.
        text("105", substring = true)

        // With the session gone, the next action that needs a login opens the login popup, and its
        // button leads to the login screen.
        backend.backend.state.sessions.clear()
        Espresso.pressBack()
        clickText("Bildirişlər")
        text("Bu əməliyyat üçün daxil olun")
        clickButton("Daxil ol")
        text("Məni xatırla")
    }
}
