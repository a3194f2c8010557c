/*
 * Tests LoginViewModel and RegisterViewModel against the backend that BackendRule starts for each
 * test. Field checks are asserted right after the click, with no wait. Server results are awaited
 * with waitUntil, which runs the main looper where viewModelScope works. Success is seen through
 * the loginSuccess and registerSuccess flows, collected inside the view model's own scope.
 */
package com.miravel.app.auth

import androidx.lifecycle.viewModelScope
import com.miravel.app.BackendRule
import com.miravel.app.ui.auth.LoginViewModel
import com.miravel.app.ui.auth.RegisterViewModel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthViewModelsTest {
    @get:Rule val rule = BackendRule()
    private val state get() = rule.backend.state

    private fun loginVm() = LoginViewModel(rule.authRepository, rule.preferenceManager)

    @Test
    fun loginChecksFieldsShowsTheServerErrorAndRemembersTheUsernameOnly() {
        val vm = loginVm()
        vm.username = "demo"
        vm.onLoginClick()
        // Only the password is empty here, and the message is asserted with no wait, so the check
        // must finish before any request is made.
        assertEquals("Zəhmət olmasa bütün xanaları doldurun", vm.errorMessage)
        vm.password = "yanlis"
        vm.onLoginClick()
        rule.waitUntil { !vm.isLoading }
        assertEquals("İstifadəçi adı və ya şifrə yanlışdır", vm.errorMessage)
        assertFalse(rule.preferenceManager.isLoggedIn())

        var success = false
        // The collector is started before the valid login, so the success value is caught when it
        // arrives.
        vm.viewModelScope.launch { vm.loginSuccess.collect { success = it } }
        vm.password = "demo1234"
        vm.rememberMe = true
        vm.onLoginClick()
        rule.waitUntil { success }
        assertNull(vm.errorMessage)
        assertEquals(1, rule.preferenceManager.getUserId())

        val again = loginVm()
        // A new view model reads back the remembered username and the rememberMe flag, while the
        // password comes back empty.
        assertEquals(Triple("demo", "", true), Triple(again.username, again.password, again.rememberMe))
        assertFalse("demo1234" in rule.context.getSharedPreferences("miravel_prefs", 0).all.values) // no password kept
        again.password = "demo1234"
        again.rememberMe = false
        again.onLoginClick()
        rule.waitUntil { !again.isLoading }
        // After a login with rememberMe false, a fresh view model finds the username and the flag
        // cleared as well.
        assertEquals(Triple("", "", false), loginVm().let { Triple(it.username, it.password, it.rememberMe) })
    }

    @Test
    fun registerChecksFieldsThenRegisters() {
        val vm = RegisterViewModel(rule.authRepository)
        vm.onRegisterClick()
        assertEquals("Zəhmət olmasa bütün xanaları doldurun", vm.errorMessage)
        vm.username = "nigar"
        vm.password = "nigar123"
        vm.passwordConfirm = "nigar124"
        vm.onRegisterClick()
        assertEquals("Şifrələr uyğun gəlmir", vm.errorMessage)
        vm.passwordConfirm = "nigar123"
        vm.onRegisterClick()
        assertEquals("Qaydaları qəbul etməlisiniz", vm.errorMessage)
        // Backend state is read under its lock, the same lock that holds back the backend's
        // answers in FeedViewModelTest.
        assertNull(synchronized(state) { state.userByName("nigar") })

        var success = false
        vm.viewModelScope.launch { vm.registerSuccess.collect { success = it } }
        vm.acceptRules = true
        vm.onRegisterClick()
        rule.waitUntil { success }
        val user = synchronized(state) { state.userByName("nigar")!! }
        // Empty optional fields fall back to values made from the username.
        assertEquals("nigar@registration.example" to "nigar", user.email to user.firstName)
        // A successful registration also stores the new user's id, so the user is signed in
        // afterwards.
        assertEquals(user.id, rule.preferenceManager.getUserId())
    }
}
