/*
 * Holds one video's comment list and exposes it as state flows, along with a loading flag, the
 * last error message and a stream of one-shot UI events. loadComments fetches comments from the
 * repository and replaces the whole list. addComment posts a comment and, on success, calls
 * loadComments to fetch the list again. toggleCommentLike flips the like in the list straight
 * away, then overwrites it with the server's values, or restores the earlier list if the request
 * fails. Each call runs in its own viewModelScope coroutine, so overlapping calls can finish in
 * any order.
 */
package com.miravel.app.ui.video

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.model.Comment
import com.miravel.app.data.model.CommentResponse
import com.miravel.app.data.repository.VideoRepository
import com.miravel.app.util.UiEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CommentsViewModel @Inject constructor(
    private val repository: VideoRepository
) : ViewModel() {

    /**
     * Always replaced with a new list and never changed in place, so the snapshot kept by
     * toggleCommentLike stays untouched.
     */
    private val _comments = MutableStateFlow<List<Comment>>(emptyList())
    val comments: StateFlow<List<Comment>> = _comments

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    /**
     * There is no replay, so an event emitted while nothing is collecting is lost.
     */
    private val _events = MutableSharedFlow<UiEvent>()
    val events: SharedFlow<UiEvent> = _events.asSharedFlow()

    fun loadComments(videoId: Int) {
        viewModelScope.launch {
            // Both result branches set this back to false, so it stays true only while the fetch
            // is running.
            _isLoading.value = true
            Log.d("Miravel", "CommentsViewModel: Loading comments for video $videoId")
            repository.getComments(videoId)
                .onSuccess { response: CommentResponse ->
                    Log.d("Miravel", "CommentsViewModel: Success. Loaded ${response.comments.size} comments")
                    // Replaces the whole list, including any like changes made locally while the
                    // fetch was running.
                    _comments.value = response.comments
                    _isLoading.value = false
                }
                .onFailure { 
                    Log.e("Miravel", "CommentsViewModel: Failed to load comments: ${it.message}", it)
                    _error.value = it.message
                    _isLoading.value = false
                }
        }
    }

    fun addComment(videoId: Int, commentText: String, parentId: Int? = null) {
        viewModelScope.launch {
            repository.addComment(videoId, commentText, parentId)
                .onSuccess {
                    // Reload comments to show the new one
                    loadComments(videoId)
                }
                .onFailure {
                    // Only a failure whose message contains this exact text sends RequireLogin;
                    // every failure still sets the error message.
                    if (it.message?.contains("Giriş tələb olunur") == true) {
                        _events.emit(UiEvent.RequireLogin)
                    }
                    _error.value = it.message
                }
        }
    }

    fun toggleCommentLike(commentId: Int, videoId: Int) {
        viewModelScope.launch {
            // Kept so a failed request can restore it. Restoring also discards any other list
            // changes made during the request.
            val originalList = _comments.value
            // Optimistic UI update
            val currentList = _comments.value.toMutableList()
            val index = currentList.indexOfFirst { it.id == commentId }
            // If the comment is not in the list, nothing changes locally, but the like request is
            // still sent.
            if (index != -1) {
                val comment = currentList[index]
                // Only the value 1 counts as liked. For example, 5 likes with userLiked 1 becomes
                // 4 and 0, while userLiked 0 becomes 6 and 1.
                val isLiked = comment.userLiked == 1
                val newLikesCount = if (isLiked) comment.likesCount - 1 else comment.likesCount + 1
                val newUserLiked = if (isLiked) 0 else 1
                
                currentList[index] = comment.copy(
                    likesCount = newLikesCount,
                    userLiked = newUserLiked
                )
                _comments.value = currentList
            }

            repository.toggleCommentLike(commentId)
                .onSuccess { response ->
                    val list = _comments.value.toMutableList()
                    // Looked up again because the list may have changed during the request. The
                    // server's count and liked flag replace the local guess.
                    val idx = list.indexOfFirst { it.id == commentId }
                    if (idx != -1) {
                        val currentComment = list[idx]
                        list[idx] = currentComment.copy(
                            likesCount = response.likesCount,
                            userLiked = if (response.liked) 1 else 0
                        )
                        _comments.value = list
                    }
                }
                .onFailure {
                    // Revert on failure
                    _comments.value = originalList
                    _error.value = it.message
                }
        }
    }
}
