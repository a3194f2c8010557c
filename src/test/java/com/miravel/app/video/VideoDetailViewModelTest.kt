package com.miravel.app.video

import com.miravel.app.BackendRule
import com.miravel.app.data.remote.ApiService
import com.miravel.app.data.repository.AccountRepository
import com.miravel.app.data.repository.VideoRepository
import com.miravel.app.ui.video.VideoDetailViewModel
import com.miravel.app.util.VideoExclusionManager
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoDetailViewModelTest {
    @get:Rule val rule = BackendRule()

    @Test
    fun theScreenAskingAgainWhileTheFirstLoadRunsLoadsOnce() {
        val detailCalls = mutableListOf<Any?>()
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, m, a ->
            if (m.name == "getVideoDetails") detailCalls += a[1]
            try { m.invoke(rule.api, *a.orEmpty()) } catch (e: InvocationTargetException) { throw e.cause!! }
        } as ApiService
        val vm = VideoDetailViewModel(VideoRepository(api), AccountRepository(api), VideoExclusionManager())
        vm.loadVideoDetails("", videoId = 3, userId = 3, feed = "user_videos")
        vm.loadVideoDetails("", videoId = 3, userId = 3, feed = "user_videos") // recreated screen, first load still running
        rule.waitUntil { vm.uiState.value.let { !it.isLoading && it.currentPage == 2 } }
        assertEquals(listOf<Any?>(3), detailCalls)
        assertEquals(3, vm.uiState.value.videos.first().id)
    }
}
