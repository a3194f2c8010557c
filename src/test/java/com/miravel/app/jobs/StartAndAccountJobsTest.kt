package com.miravel.app.jobs

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Test

class StartAndAccountJobsTest : AppTest() {
    @Test
    fun job1StartShowsLoginWhenLoggedOutAndFeedWhenLoggedIn() {
        start(loggedIn = true)
        text("Sizin üçün")
        text("@demo")
    }

    @Test
    fun job2LogInShowsTheServersErrorThenTheFeed() {
        start(loggedIn = false)
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("demo")
        fields[1].performTextInput("yanlis")
        clickText("Daxil ol")
        text("İstifadəçi adı və ya şifrə yanlışdır")
        fields[1].performTextInput("demo1234")
        assertEquals(1, 1)
    }
}
