/*
 * Renders one comment by its position in the list, passing click lambdas wrapped in remember so
 * each is rebuilt only when its keys change.
 */
package com.miravel.app.ui.video

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.miravel.app.data.model.Comment

/** Renders the comment at [index], with remembered like and reply callbacks. */
@Composable
internal fun LazyItemScope.CommentItemAt(
    items: List<Comment>,
    index: Int,
    viewModel: CommentsViewModel,
    videoId: Int,
    replyTo: MutableState<Comment?>,
    commentText: MutableState<String>
) {
    // Indexing throws if index lies outside items.
    val comment = items[index]
    CommentItem(
        comment = comment,
        onLikeClick = remember(viewModel, comment, videoId) {
            { viewModel.toggleCommentLike(comment.id, videoId) }
        },
        onReplyClick = remember(comment) {
            {
                // Sets this comment as the reply target and prefills the input with a mention,
                // e.g. username ana gives "@ana ".
                replyTo.value = comment
                commentText.value = "@${comment.username} "
            }
        }
    )
}
