/*
 * Runs the profile view models (other profile, own profile, settings, edit profile, features and
 * contact) against the backend, logged in as demo, user 1, before each test. Each test calls the
 * view model's public methods, waits until `uiState` shows the server's answer, and then checks
 * the backend state under its lock. Optimistic changes are checked twice: once right after the
 * call, before the server has answered, and again after the answer or the rollback. The
 * repositories are lazy, so they are built on first use inside a test, after the rule has run.
 */
package com.miravel.app.profile

import androidx.lifecycle.viewModelScope
import com.miravel.app.BackendRule
import com.miravel.app.data.repository.AccountRepository
import com.miravel.app.data.repository.VideoRepository
import com.miravel.app.ui.profile.ContactViewModel
import com.miravel.app.ui.profile.EditProfileViewModel
import com.miravel.app.ui.profile.FeaturesViewModel
import com.miravel.app.ui.profile.OtherProfileViewModel
import com.miravel.app.ui.profile.ProfileViewModel
import com.miravel.app.ui.profile.SettingsViewModel
import com.miravel.app.util.UiEvent
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    @get:Rule val backend = BackendRule()
    private val accounts by lazy { AccountRepository(backend.api) }
    private val videos by lazy { VideoRepository(backend.api) }
    private val state get() = backend.backend.state
    /**
     * `!!` fails the test at once if the name is not in the state.
     */
    private fun user(name: String) = state.userByName(name)!!

    @Before fun login() = backend.login()

    @Test fun otherProfileFollowBlockAndPrivateProfile() {
        val vm = OtherProfileViewModel(accounts, videos)
        // The name is passed with a leading space and `@`, and must still find murad.
        vm.loadProfile(" @murad")
        backend.waitUntil { vm.uiState.value.user != null && !vm.uiState.value.isLoading }
        assertEquals(2, vm.uiState.value.videos.size)
        assertTrue(vm.uiState.value.user!!.isFollowed)
        assertEquals(1, vm.uiState.value.user!!.followersCount)

        vm.toggleFollow()
        // The count drops before the server answers; the test then waits until the follow pair is
        // gone from the server.
        assertEquals(0, vm.uiState.value.user!!.followersCount)   // optimistic
        backend.waitUntil { synchronized(state) { (1 to user("murad").id) !in state.follows } }
        assertFalse(vm.uiState.value.user!!.isFollowed)

        vm.blockUser()
        // The view model reports a successful block through its `error` field.
        backend.waitUntil { vm.uiState.value.error == "İstifadəçi blok edildi" }
        assertTrue(synchronized(state) { (1 to user("murad").id) in state.blocks })

        val private = OtherProfileViewModel(accounts, videos)
        // Leyla's profile is private, so the load ends with that error and no user.
        private.loadProfile("leyla")
        backend.waitUntil { private.uiState.value.error != null }
        assertEquals("Bu profil gizlidir", private.uiState.value.error)
        assertEquals(null, private.uiState.value.user)
    }

    @Test fun ownProfileTabsPinAndDelete() {
        // Created after the seed, so it is the newest video and comes first in the list.
        val newer = synchronized(state) { state.createVideo(user("demo"), "Yeni video", "", "", "video_1.mp4", "thumb_1.jpg", 5) }
        val vm = ProfileViewModel(accounts, videos, backend.authRepository)
        fun titles() = vm.uiState.value.videos.map { it.title }
        backend.waitUntil { !vm.uiState.value.isLoading && vm.uiState.value.videos.isNotEmpty() }
        assertEquals("demo", vm.uiState.value.user!!.username)
        assertEquals(listOf("Yeni video", "İlk videom"), titles())

        vm.onTabChanged("liked")
        backend.waitUntil { titles() == listOf("Gitara ilə axşam") }
        vm.onTabChanged("saved")
        backend.waitUntil { titles() == listOf("Dağlarda gəzinti") }
        vm.onTabChanged("videos")
        backend.waitUntil { titles().size == 2 }

        val older = vm.uiState.value.videos.last()
        // Pinning the older video puts it ahead of the newer one, which flips the order.
        vm.togglePin(older.id)   // a pinned video comes first on reload
        backend.waitUntil { titles() == listOf("İlk videom", "Yeni video") }
        vm.deleteVideo(newer.id)
        backend.waitUntil { titles() == listOf("İlk videom") }
        assertFalse(synchronized(state) { newer.id in state.videos })
    }

    @Test fun settingsLoadThreeTabSaveAndLanguage() {
        val vm = SettingsViewModel(accounts, backend.preferenceManager)
        // Waiting for "public" makes sure the settings loaded from the server, not the defaults,
        // are in the state before they are changed.
        backend.waitUntil { !vm.uiState.value.isLoading && vm.uiState.value.settings.profileVisibility == "public" }
        assertEquals(0, vm.uiState.value.settings.profileHistoryVisible)

        // Fields from different tabs are changed in one copy and saved with a single call;
        // `notify_comments` is left alone and must stay 1.
        vm.updateSettings(vm.uiState.value.settings.copy(profileVisibility = "private", notifyLikes = 0, historyEnabled = 0))
        vm.saveSettings()
        backend.waitUntil { vm.uiState.value.saveSuccess }
        val saved = synchronized(state) { user("demo").settings.toMap() }
        assertEquals("private", saved["profile_visibility"])
        assertEquals(0, saved["notify_likes"])
        assertEquals(0, saved["history_enabled"])
        assertEquals(1, saved["notify_comments"])

        val events = mutableListOf<UiEvent>()
        vm.viewModelScope.launch { vm.events.collect { events += it } }
        vm.setLanguage("en")
        // `setLanguage` both stores the language and asks for the activity to be recreated, with
        // no other event.
        backend.waitUntil { events == listOf(UiEvent.RecreateActivity) }
        assertEquals("en", backend.preferenceManager.getLanguage())
    }

    @Test fun editProfileSaves() {
        val vm = EditProfileViewModel(accounts)
        // Editing before the load finishes could let the loaded values overwrite the edits, so the
        // test waits for the first name.
        backend.waitUntil { vm.uiState.value.firstName == "Demo" }
        vm.onFirstNameChange("Dəmir")
        vm.onCityChange("Bakı")
        // The age is typed as text and stored as the number 30; the fields left alone keep their
        // seeded values.
        vm.onAgeChange("30")
        vm.saveProfile()
        backend.waitUntil { vm.uiState.value.saveSuccess }
        val demo = user("demo")
        assertEquals(listOf("Dəmir", "İstifadəçi", "Miravel-i sınayıram", "Bakı", 30),
            synchronized(state) { listOf(demo.firstName, demo.lastName, demo.bio, demo.city, demo.age) })
    }

    @Test fun featuresFollowAndRollback() {
        val vm = FeaturesViewModel(accounts, videos)
        val leyla = user("leyla").id
        backend.waitUntil { !vm.uiState.value.isLoading && vm.uiState.value.suggested.isNotEmpty() }
        assertEquals(listOf("leyla"), vm.uiState.value.suggested.map { it.username })

        vm.toggleFollow(leyla)
        backend.waitUntil { synchronized(state) { (1 to leyla) in state.follows } }
        assertTrue(vm.uiState.value.suggested.single().isFollowed)

        val events = mutableListOf<UiEvent>()
        vm.viewModelScope.launch { vm.events.collect { events += it } }
        // A block from leyla to user 1 makes the server refuse; the view model flips the state at
        // once, then shows a toast and restores it.
        synchronized(state) { state.blocks += leyla to 1 }   // the server now refuses
        vm.toggleFollow(leyla)
        assertFalse(vm.uiState.value.suggested.single().isFollowed)   // optimistic
        backend.waitUntil { events.isNotEmpty() }
        assertEquals(UiEvent.ShowToast("Xəta baş verdi"), events.single())
        assertTrue(vm.uiState.value.suggested.single().isFollowed)
    }

    @Test fun contactMessageIsSent() {
        val vm = ContactViewModel(backend.api)
        // The trailing space is trimmed before the message is stored.
        vm.onMessageChange("Kömək lazımdır ")
        vm.sendMessage()
        backend.waitUntil { vm.uiState.value.success }
        val sent = synchronized(state) { state.supportMessages.single() }
        assertEquals(1 to "Kömək lazımdır", sent.userId to sent.message)
    }
}
