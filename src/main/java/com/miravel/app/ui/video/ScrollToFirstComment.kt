/*
 * Animates the comment list back to its first item.
 */
package com.miravel.app.ui.video

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.miravel.app.data.model.Comment

internal suspend fun scrollToFirstComment(
    listState: LazyListState,
    comments: State<List<Comment>>,
) {
    // Does nothing when no comments are loaded.
    if (comments.value.isNotEmpty()) listState.animateScrollToItem(0)
}
