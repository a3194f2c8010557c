/*
 * Gives every job test a common base. The JUnit rules bring up the backend before an empty Compose
 * rule, and start() sets the session and preferences before it launches MainActivity. The helpers
 * wait for text or a content description to appear in the semantics tree and then act on the first
 * match. A test has to call start() before it uses any helper that reads the screen or scenario.
 */
package com.miravel.app.jobs

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.miravel.app.BackendRule
import com.miravel.app.MainActivity
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A job as a user does it: the stand-in backend, then the real MiravelApp and MainActivity with
 * the real navigation, driven through the screen.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Order 0 makes this rule wrap the Compose rule, so the backend exists before any activity
     * launches and is still there after the activity closes.
     */
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    lateinit var scenario: ActivityScenario<MainActivity>

    fun start(loggedIn: Boolean = true, acceptWarning: Boolean = true) {
        // Login and the warning flag are both set before launch, so the first screen the activity
        // composes already sees them.
        if (loggedIn) backend.login()
        if (acceptWarning) backend.preferenceManager.setContentWarningAccepted(true)
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    @After
    fun closeApp() {
        // A test that fails before start() leaves scenario unset, and this check keeps the
        // after-hook from throwing a second error.
        if (::scenario.isInitialized) scenario.close()
    }

    fun waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) =
        compose.waitUntil(timeoutMs) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    fun waitForDescription(description: String, timeoutMs: Long = 10_000) =
        compose.waitUntil(timeoutMs) { compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }

    fun text(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        waitForText(text, substring)
        // Several nodes can show the same text, such as a title in a list and in a header, and
        // index 0 takes the first in tree order where a single-node lookup would fail.
        return compose.onAllNodesWithText(text, substring)[0]
    }

    fun clickText(text: String, substring: Boolean = false) {
        text(text, substring).performClick()
    }

    fun clickDescription(description: String) {
        waitForDescription(description)
        compose.onAllNodesWithContentDescription(description)[0].performClick()
    }

    /** Lets the app's pending work run (compose idle) before each look at the condition. */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) = compose.waitUntil(timeoutMs) {
        compose.waitForIdle()
        condition()
    }
}
