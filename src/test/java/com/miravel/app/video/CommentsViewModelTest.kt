/*
 * Checks how CommentsViewModel handles replies and comment likes against the backend behind
 * BackendRule. Each test builds the view model over a VideoRepository on rule.api and starts an
 * action. Results arrive asynchronously, so the test then polls with rule.waitUntil. Backend state
 * is edited inside synchronized(state) so that it does not race with requests being served.
 */
package com.miravel.app.video

import androidx.lifecycle.viewModelScope
import com.miravel.app.BackendRule
import com.miravel.app.data.repository.VideoRepository
import com.miravel.app.ui.video.CommentsViewModel
import com.miravel.app.util.UiEvent
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Seed: on video 1, comment 1 is murad's and comment 2 demo's (no likes yet).
@RunWith(RobolectricTestRunner::class)
class CommentsViewModelTest {
    @get:Rule val rule = BackendRule()
    private val state get() = rule.backend.state

    @Test
    fun aReplyNeedsLoginThenIsSentUnderItsParent() {
        val vm = CommentsViewModel(VideoRepository(rule.api))
        val events = mutableListOf<UiEvent>()
        // Collection starts before any action, so the event that addComment emits ends up in this
        // list.
        vm.viewModelScope.launch { vm.events.toList(events) }
        vm.addComment(1, "@murad salam", parentId = 1)
        rule.waitUntil { events.isNotEmpty() }
        assertEquals(UiEvent.RequireLogin, events.single())

        rule.login()
        vm.addComment(1, "@murad salam", parentId = 1)
        rule.waitUntil { vm.comments.value.any { it.comment == "@murad salam" } }
        assertEquals(1 to 1, vm.comments.value.first { it.comment == "@murad salam" }.let { it.parentId to it.userId })
    }

    @Test
    fun aCommentLikeIsOptimisticThenTakesTheServerValuesAndRollsBackOnFailure() {
        rule.login()
        val vm = CommentsViewModel(VideoRepository(rule.api))
        vm.loadComments(1)
        rule.waitUntil { vm.comments.value.isNotEmpty() }
        fun liked() = vm.comments.value.first { it.id == 2 }.let { it.likesCount to it.userLiked }

        // Adds user 3's like to comment 2 directly in the backend, without the view model knowing.
        // This makes the server's count (2) differ from the optimistic one (1).
        synchronized(state) { state.commentLikes += 3 to 2 } // murad likes it meanwhile
        vm.toggleCommentLike(2, 1)
        // Checked right after the call, before any wait: the optimistic update already shows 0
        // likes rising to 1, with userLiked 1.
        assertEquals(1 to 1, liked())
        // The optimistic 1 is replaced by the server's count of 2, which includes user 3's like.
        rule.waitUntil { liked() == (2 to 1) }

        // Clearing every session means the backend no longer knows this client's session, so the
        // next like request is refused.
        synchronized(state) { state.sessions.clear() }
        vm.toggleCommentLike(2, 1)
        // The optimistic unlike takes effect at once (2 likes down to 1, userLiked 0). Once the
        // failure sets error, the values return to the server's 2 and 1.
        assertEquals(1 to 0, liked())
        rule.waitUntil { vm.error.value != null }
        assertEquals(2 to 1, liked())
    }
}
