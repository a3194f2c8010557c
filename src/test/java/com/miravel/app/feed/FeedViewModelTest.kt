/*
 * Tests FeedViewModel against the seeded backend described in the comment above the class. feed()
 * logs in, builds the view model, and waits for the first page. The tests then change backend
 * state under its lock to set up each case and poll the view model with waitUntil. They cover
 * optimistic like and save, rollback when the session is lost, paging that stops at the last page,
 * switching tabs, grouping stories by user, and following.
 */
package com.miravel.app.feed

import androidx.lifecycle.viewModelScope
import com.miravel.app.BackendRule
import com.miravel.app.data.repository.StoryRepository
import com.miravel.app.data.repository.VideoRepository
import com.miravel.app.ui.feed.FeedViewModel
import com.miravel.app.util.UiEvent
import com.miravel.app.util.VideoExclusionManager
import com.miravel.stubs.Story
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Seed: demo(1) follows aysel(2) and murad(3), only aysel follows back; videos 1-2 aysel's, 3-4
// murad's, 5 demo's (newest first in "foryou"); video 1 liked by murad.
@RunWith(RobolectricTestRunner::class)
class FeedViewModelTest {
    @get:Rule val rule = BackendRule()
    private val state get() = rule.backend.state

    private fun feed(): FeedViewModel {
        rule.login()
        // Each view model gets its own VideoExclusionManager, so no excluded videos carry over
        // between tests.
        return FeedViewModel(VideoRepository(rule.api), StoryRepository(rule.api), VideoExclusionManager())
            .also { vm -> rule.waitUntil { vm.videos.value.isNotEmpty() && !vm.isLoading.value } }
    }

    /**
     * Finds a video in the current list by id; it throws if the video is not in the loaded page.
     */
    private fun FeedViewModel.video(id: Int) = videos.value.first { it.id == id }

    @Test
    fun likeAndSaveAreOptimisticThenTakeTheServerValuesAndRollBackOnFailure() {
        val vm = feed()
        // Others like and save video 1 meanwhile, so the server's counts differ from the guess.
        synchronized(state) { state.likes += 2 to 1; state.saves += 3 to 1 }
        vm.toggleLike(1)
        // The seed has one like (murad's), and the optimistic guess adds demo's, which makes 2
        // with userLiked 1.
        assertEquals(2 to 1, vm.video(1).let { it.likes to it.userLiked })
        // The server now counts murad, aysel and demo, so the value settles at 3.
        rule.waitUntil { vm.video(1).likes == 3 }
        vm.toggleSave(1)
        // The guess is 0 + 1 saves; the server adds murad's save, which gives 2.
        assertEquals(1 to 1, vm.video(1).let { it.savedCount to it.userSaved })
        rule.waitUntil { vm.video(1).savedCount == 2 }

        val events = mutableListOf<UiEvent>()
        vm.viewModelScope.launch { vm.events.toList(events) }
        // Clearing the server's sessions logs the client out, so the next toggle fails.
        synchronized(state) { state.sessions.clear() }
        val before = vm.videos.value
        vm.toggleLike(1)
        // Unliking is applied at once, taking the count from 3 to 2, before the request fails.
        assertEquals(2, vm.video(1).likes)
        rule.waitUntil { events.isNotEmpty() }
        assertEquals(UiEvent.RequireLogin, events.single())
        // On failure the list goes back to exactly the state it had before the toggle, and a
        // single RequireLogin event is sent.
        assertEquals(before, vm.videos.value)
    }

    @Test
    fun noLoadAfterTheLastPageAndATabSwitchReloadsThatFeed() {
        val vm = feed()
        // The first page holds all five seeded videos, newest first.
        assertEquals(listOf(5, 4, 3, 2, 1), vm.videos.value.map { it.id })
        val (ayselNew, _) = synchronized(state) {
            // A new video is created for aysel (2) and for murad (3); only aysel's id is kept.
            listOf(2, 3).map { state.createVideo(state.users.getValue(it), "Yeni $it", "", "", "f.mp4", "t.jpg", 5).id }
        }
        vm.loadVideos()
        rule.waitUntil { !vm.isLoading.value }
        // loadVideos after the last page loads nothing, so the list stays at 5 even though two new
        // videos now exist.
        assertEquals(5, vm.videos.value.size)

        vm.onTabSelected(3) // friends: mutual follows only
        assertEquals(3, vm.selectedTab.value)
        rule.waitUntil { vm.videos.value.isNotEmpty() }
        assertEquals(listOf(ayselNew), vm.videos.value.map { it.id })
    }

    @Test
    fun aTabSwitchDropsThePageTheOldTabWasStillLoading() {
        rule.login()
        val vm = synchronized(state) { // the backend answers nothing until the switch is made
            FeedViewModel(VideoRepository(rule.api), StoryRepository(rule.api), VideoExclusionManager()).also { it.onTabSelected(3) }
        }
        rule.waitUntil { vm.videos.value.isNotEmpty() && !vm.isLoading.value }
        // Only the friends page is shown; whatever the first load for the old tab would have
        // brought is dropped.
        assertEquals(listOf(2, 1), vm.videos.value.map { it.id }) // friends only: aysel's videos
    }

    @Test
    fun storiesAreGroupedPerUserAndViewedOnesLoseTheRing() {
        synchronized(state) {
            state.stories += Story(state.next("story"), 2, "story_1.jpg", "image", state.now())
            state.stories += Story(state.next("story"), 3, "story_1.jpg", "image", state.now())
        }
        val vm = feed()
        // A collector is kept running, so groupedStories keeps updating while the test reads its
        // value.
        vm.viewModelScope.launch { vm.groupedStories.collect {} }
        rule.waitUntil { vm.groupedStories.value.isNotEmpty() }
        val groups = vm.groupedStories.value
        // aysel's group holds two stories, so one of them must come from the seed; groups are
        // listed by user id.
        assertEquals(listOf(Triple(2, "aysel", 2), Triple(3, "murad", 1)), groups.map { Triple(it.userId, it.username, it.stories.size) })
        assertTrue(groups.all { it.hasUnviewed })

        groups[0].stories.forEach { vm.markStoryAsViewed(it.id) }
        // Viewing every story in the first group removes its ring, while the second group keeps
        // its own.
        rule.waitUntil { !vm.groupedStories.value[0].hasUnviewed }
        assertTrue(vm.groupedStories.value[1].hasUnviewed)
        // Each view is stored as a pair of the viewer's id (1) and the story's id.
        assertEquals(groups[0].stories.map { 1 to it.id }.toSet(), synchronized(state) { state.storyViews.toSet() })
    }

    @Test
    fun followFromTheFeedTogglesOnTheServer() {
        val vm = feed()
        vm.toggleFollow(3)
        // demo already followed murad in the seed, so the toggle removes the follow on the server.
        rule.waitUntil { synchronized(state) { (1 to 3) !in state.follows } }
    }
}
