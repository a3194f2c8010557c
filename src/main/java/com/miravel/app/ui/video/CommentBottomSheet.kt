/*
 * Shows a video's comments in a modal sheet and lets the user post a comment or a reply.
 * CommentBottomSheet loads the comments for videoId and sends view-model events to a
 * RequireLoginCollector. It keeps two pieces of local state, the reply target and the draft text,
 * which the list items, the reply banner and the send button all read and write. Sending passes
 * the trimmed text and the reply target's id (or null for a top-level comment) to addComment, then
 * clears both. CommentItem draws one comment and reports like and reply taps through its two
 * callbacks.
 */
package com.miravel.app.ui.video

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miravel.app.R
import com.miravel.app.data.model.Comment
import com.miravel.app.ui.components.AsyncAvatar
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.ui.theme.TikTokRed

/**
 * The comments of one video in a bottom sheet: the list, a reply banner and the input field.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentBottomSheet(
    videoId: Int,
    viewModel: CommentsViewModel,
    mainViewModel: MainViewModel,
    onDismiss: () -> Unit
) {
    // Kept as the State holder rather than a delegated value, so the same object can be handed to
    // scrollToFirstComment while this function reads it through .value.
    val comments = viewModel.comments.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val listState = rememberLazyListState()
    // remember ties both values to this composable, so they are lost when it leaves composition.
    val replyTo = remember { mutableStateOf<Comment?>(null) }
    val commentText = remember { mutableStateOf("") }

    // Runs on entry and again whenever videoId changes.
    LaunchedEffect(videoId) { viewModel.loadComments(videoId) }
    LaunchedEffect(viewModel.events) { viewModel.events.collect(RequireLoginCollector(mainViewModel)) }
    // Keyed on the count, so adding or removing a comment reruns it, while a like that only
    // changes likesCount does not.
    LaunchedEffect(comments.value.size) { scrollToFirstComment(listState, comments) }

    ModalBottomSheet(onDismissRequest = onDismiss) {
        // Capped at 70% of the available height; the list's weight takes whatever space the title,
        // banner and input leave.
        Column(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.7f)) {
            Text(
                "${stringResource(R.string.comments)} (${comments.value.size})",
                fontWeight = FontWeight.Bold,
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(8.dp)
            )
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // The loading text appears only while the list is still empty, so a reload with
                // comments already present keeps showing the list.
                when {
                    comments.value.isEmpty() && isLoading ->
                        Text(stringResource(R.string.loading_comments), modifier = Modifier.align(Alignment.Center))
                    comments.value.isEmpty() ->
                        Text(stringResource(R.string.no_comments), modifier = Modifier.align(Alignment.Center))
                    else -> LazyColumn(state = listState, modifier = Modifier.fillMaxWidth()) {
                        val items = comments.value
                        // Comment ids serve as keys and must be unique within the list.
                        items(
                            count = items.size,
                            key = ItemKeyAt({ (it as Comment).id }, items),
                            contentType = ItemContentTypeAt(CommentNullContentType, items)
                        ) { index ->
                            CommentItemAt(items, index, viewModel, videoId, replyTo, commentText)
                        }
                    }
                }
            }
            // Shown only while a reply target is set; cancelling also clears the draft, so reply
            // text is not posted as a top-level comment.
            replyTo.value?.let { parent ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "${stringResource(R.string.replying_to)} @${parent.username}",
                        fontSize = 12.sp,
                        color = Color.Gray,
                        modifier = Modifier.weight(1f)
                    )
                    IconButton(onClick = {
                        replyTo.value = null
                        commentText.value = ""
                    }) { cancelReplyIcon() }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                OutlinedTextField(
                    value = commentText.value,
                    onValueChange = { commentText.value = it },
                    placeholder = addCommentLabel,
                    modifier = Modifier.weight(1f)
                )
                // Enabled only for non-blank text: "  hi " is sent as "hi", and with no reply
                // target a null parent id is sent.
                IconButton(
                    onClick = {
                        viewModel.addComment(videoId, commentText.value.trim(), replyTo.value?.id)
                        commentText.value = ""
                        replyTo.value = null
                    },
                    enabled = commentText.value.isNotBlank()
                ) { sendCommentIcon() }
            }
        }
    }
}

/**
 * One comment: avatar, author, text and time, a reply link and the like count; replies are
 * indented under their thread.
 */
@Composable
fun CommentItem(
    comment: Comment,
    onLikeClick: () -> Unit,
    onReplyClick: () -> Unit
) {
    // Replies (non-null parentId) start 56dp in, and top-level comments start 16dp in.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = if (comment.parentId != null) 56.dp else 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp)
    ) {
        AsyncAvatar(url = comment.profilePicture, modifier = Modifier.size(36.dp))
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(comment.username, fontWeight = FontWeight.Bold, fontSize = 13.sp, color = Color.Gray)
            Text(comment.comment, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface)
            Row {
                Text(comment.time, fontSize = 12.sp, color = Color.Gray)
                Spacer(Modifier.width(12.dp))
                Text(
                    stringResource(R.string.reply),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.Gray,
                    modifier = Modifier.clickable(onClick = onReplyClick)
                )
            }
        }
        // The whole column of icon and count is the like target.
        Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.clickable(onClick = onLikeClick)) {
            // Only userLiked == 1 counts as liked and shows a filled red heart; any other value
            // shows the gray outline.
            Icon(
                if (comment.userLiked == 1) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                contentDescription = stringResource(R.string.like),
                tint = if (comment.userLiked == 1) TikTokRed else Color.Gray,
                modifier = Modifier.size(18.dp)
            )
            // The count is shown as given; this item does not change it when tapped.
            Text(comment.likesCount.toString(), fontSize = 12.sp, color = Color.Gray)
        }
    }
}
