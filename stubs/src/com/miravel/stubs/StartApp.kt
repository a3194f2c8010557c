// The start of the app on this machine, where there is no device: Robolectric is the host. It
// starts the stand-in backend (or uses the one that -Dmiravel.base_url names), launches the real
// MiravelApp and MainActivity pointed at it, prints the texts on the screen and writes a PNG of it
// (target/screens/), logs in through the login screen as the stand-in's known user demo, does the
// same for the feed, then ends. Run: bash tools/test.sh -Dtest=StartApp
package com.miravel.stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.miravel.app.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val backend = if (System.getProperty("miravel.base_url") == null) StandInBackend().start() else null
        backend?.let { System.setProperty("miravel.base_url", it.baseUrl) }
        println("Backend: " + System.getProperty("miravel.base_url"))
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitFor(hasText("Daxil ol") and hasClickAction())
            show(scenario, "login")
            compose.onAllNodes(hasText("Qəbul edirəm")).fetchSemanticsNodes().takeIf { it.isNotEmpty() }?.let {
                compose.onAllNodes(hasText("Qəbul edirəm"))[0].performClick()
            }
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[0].performTextInput("demo")
            fields[1].performTextInput("demo1234")
            compose.onAllNodes(hasText("Daxil ol") and hasClickAction())[0].performClick()
            waitFor(hasText("Sizin üçün"))
            show(scenario, "feed")
        }
        backend?.stop()
    }

    private fun waitFor(matcher: SemanticsMatcher) =
        compose.waitUntil(15_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    private fun show(scenario: ActivityScenario<MainActivity>, name: String) {
        compose.waitForIdle()
        val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        println("== Screen: $name ==\n" + texts.joinToString("\n"))
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screenshot: ${file.absolutePath}")
    }
}
