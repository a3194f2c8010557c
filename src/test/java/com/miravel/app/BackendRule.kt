package com.miravel.app

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.miravel.app.data.local.PreferenceManager
import com.miravel.app.data.model.LoginRequest
import com.miravel.app.data.remote.ApiService
import com.miravel.app.data.repository.AuthRepository
import com.miravel.app.di.NetworkModule
import com.miravel.stubs.StandInBackend
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Starts a fresh stand-in backend for each test on a free loopback port and points the app's base
 * URL setting at it; builds the network layer the way NetworkModule joins it.
 */
class BackendRule : ExternalResource() {
    /**
     * Assigned in before(); reading it outside a test throws.
     */
    lateinit var backend: StandInBackend

    val context: Context get() = ApplicationProvider.getApplicationContext()
    val preferenceManager by lazy { PreferenceManager(context) }
    val cookieJar by lazy { NetworkModule.provideCookieJar(context) }
    /**
     * Built lazily, on first use inside a test. before() has set the base URL property by then, so
     * the client targets this test's server.
     */
    val api: ApiService by lazy {
        NetworkModule.run { provideApiService(provideRetrofit(provideOkHttpClient(provideLoggingInterceptor(), cookieJar))) }
    }
    val authRepository by lazy { AuthRepository(api, preferenceManager, cookieJar) }

    override fun before() {
        backend = StandInBackend().start()
        // Must run before api is first touched.
        System.setProperty("miravel.base_url", backend.baseUrl)
    }

    override fun after() {
        backend.stop()
    }

    fun login(username: String = "demo", password: String = "demo1234") {
        // getOrThrow makes a failed login fail the test.
        runBlocking { authRepository.login(LoginRequest(username, password)) }.getOrThrow()
    }

    /**
     * Runs the main looper (where viewModelScope works) until the condition holds.
     */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Runs the queued main-looper tasks, then checks. The sleep gives the server thread
            // time to answer; the deadline is checked only after a failed check.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }
}
