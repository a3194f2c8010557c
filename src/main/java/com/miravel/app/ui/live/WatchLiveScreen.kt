/*
 * Plays one live stream full-screen and draws its chat, gifts and stream state over the video. The
 * ExoPlayer is built for each stream URL and released when the screen leaves or the URL changes.
 * WatchLiveViewModel is told of the URL separately, and everything drawn over the video comes from
 * its uiState. Taps on report, comment, like and gift go back to that view model. Its one-off
 * events are handed to UiEventCollector together with onClose and the shared MainViewModel.
 * Children of the outer Box are drawn in order, so the gift sheet covers the bottom controls and
 * the ended overlay covers everything else.
 */
package com.miravel.app.ui.live

import android.view.SurfaceView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.miravel.app.R
import com.miravel.app.data.model.Gift
import com.miravel.app.data.model.LiveComment
import com.miravel.app.ui.components.AsyncAvatar
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.ui.theme.TikTokRed

@Composable
fun WatchLiveScreen(
    streamUrl: String,
    username: String,
    profilePicture: String,
    viewModel: WatchLiveViewModel,
    mainViewModel: MainViewModel,
    onClose: () -> Unit
) {
    // Every overlay below reads from this one snapshot, so the top bar, comments and overlays
    // always show the same state.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Held in this composition rather than in the view model, so a typed but unsent comment is
    // lost when the screen leaves.
    var commentText by remember { mutableStateOf("") }
    // The gift sheet closes through its own close button, a second tap on the gift icon, or
    // sending a gift.
    var showGifts by remember { mutableStateOf(false) }

    // The stream's picture comes from the media server. The HLS module is not among this build's
    // libraries, so the URL goes to a progressive source: a player error then leaves the box black.
    val player = remember(streamUrl) {
        // Because of remember(streamUrl), a changed URL builds a fresh player. The
        // DisposableEffect below is keyed on the player instance, so the previous player is
        // released at that same point.
        ExoPlayer.Builder(context).build().apply {
            setMediaSource(
                ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context))
                    .createMediaSource(MediaItem.fromUri(streamUrl))
            )
            prepare()
            // Setting playWhenReady after prepare makes playback begin by itself once enough is
            // buffered; no other call starts it.
            playWhenReady = true
        }
    }
    DisposableEffect(player) {
        // Release frees the player's decoder and network resources; without it, each screen exit
        // or URL change would keep a player alive.
        onDispose { player.release() }
    }

    // This runs again only when the URL changes, not on every recomposition, so initStream is
    // called once per stream.
    LaunchedEffect(streamUrl) {
        viewModel.initStream(streamUrl)
    }
    LaunchedEffect(Unit) {
        // Keyed on Unit, this collector lives as long as the screen is composed and is not
        // restarted by a new URL. onClose and mainViewModel are passed in so the collector can act
        // on them.
        viewModel.events.collect(UiEventCollector(context, onClose, mainViewModel))
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // The factory runs once per AndroidView, so the SurfaceView is attached to the player that
        // existed when the view was created.
        AndroidView(
            factory = { SurfaceView(it).also { view -> player.setVideoSurfaceView(view) } },
            modifier = Modifier.fillMaxSize()
        )

        // Top bar: streamer, LIVE tag, duration, viewer count, report and close.
        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncAvatar(url = profilePicture, modifier = Modifier.size(36.dp))
            // weight(1f) gives this column the row's spare width, which pushes the viewer count
            // and the buttons to the right edge.
            Column(modifier = Modifier.padding(start = 8.dp).weight(1f)) {
                Text(username, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        stringResource(R.string.live_tag),
                        color = Color.White,
                        fontSize = 10.sp,
                        modifier = Modifier.background(TikTokRed, RoundedCornerShape(4.dp)).padding(horizontal = 4.dp)
                    )
                    // Minutes and seconds come from the whole-second duration: 125 gives "02:05".
                    // Minutes are not capped at 59, so 3725 gives "62:05".
                    Text(
                        "%02d:%02d".format(uiState.durationSeconds / 60, uiState.durationSeconds % 60),
                        color = Color.White,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(start = 6.dp)
                    )
                }
            }
            Icon(Icons.Default.Visibility, contentDescription = null, tint = Color.White, modifier = Modifier.size(16.dp))
            Text(uiState.viewerCount.toString(), color = Color.White, fontSize = 13.sp, modifier = Modifier.padding(start = 4.dp))
            // stringResource is composable and cannot be called inside the click lambda, so the
            // reason text is read here and captured by it.
            val reason = stringResource(R.string.report_inappropriate)
            IconButton(onClick = { viewModel.reportStream(reason) }) {
                Icon(Icons.Default.Flag, contentDescription = null, tint = Color.White)
            }
            IconButton(onClick = onClose) {
                Icon(Icons.Default.Close, contentDescription = null, tint = Color.White)
            }
        }

        // The pause banner is hidden once the stream has ended, because the ended overlay is shown
        // instead.
        if (uiState.isPaused && !uiState.isEnded) {
            Text(
                stringResource(R.string.streamer_on_pause),
                color = Color.White,
                modifier = Modifier.align(Alignment.Center).background(Color.Black.copy(alpha = 0.6f)).padding(16.dp)
            )
        }

        // Bottom: recent gifts and likes, the synced comments, then the comment field, like and gifts.
        Column(modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(8.dp)) {
            // Only the last three events are shown, in list order. A shorter list shows all of its
            // events, and an empty one shows nothing.
            uiState.recentEvents.takeLast(3).forEach { event ->
                val action = if (event.type == "gift") {
                    stringResource(R.string.sent_gift) + " " + (event.gift ?: "")
                } else {
                    stringResource(R.string.liked_stream)
                }
                Text("${event.user.username} $action", color = Color(0xFFFFEB3B), fontSize = 12.sp)
            }
            val comments = uiState.comments
            // The fixed 180 dp height makes the comments scroll inside this area instead of
            // growing over the video.
            LazyColumn(modifier = Modifier.fillMaxWidth().height(180.dp)) {
                // Keys come from each comment's id through the given lambda. Lazy lists require
                // keys to be unique, so every comment id in the list must be distinct.
                items(
                    count = comments.size,
                    key = WatchLiveIndexedKey({ (it as LiveComment).id }, comments),
                    contentType = WatchLiveNullContentType
                ) { index ->
                    val comment = comments[index]
                    Text(
                        text = "${comment.username}: ${comment.comment}",
                        color = if (comment.isOwner) TikTokRed else Color.White,
                        fontSize = 13.sp,
                        modifier = Modifier.padding(vertical = 2.dp)
                    )
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = commentText,
                    onValueChange = { commentText = it },
                    placeholder = { Text(stringResource(R.string.add_comment)) },
                    singleLine = true,
                    modifier = Modifier.weight(1f)
                )
                // Blank or whitespace-only text is not sent and stays in the field. After a send,
                // the field is cleared at once, without waiting for any result from the view
                // model.
                IconButton(onClick = {
                    if (commentText.isNotBlank()) {
                        viewModel.sendComment(commentText)
                        commentText = ""
                    }
                }) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = stringResource(R.string.send), tint = Color.White)
                }
                // Each tap calls sendLike. The count beside the icon comes from uiState, not from
                // a local tally of taps.
                IconButton(onClick = { viewModel.sendLike() }) {
                    Icon(Icons.Default.Favorite, contentDescription = stringResource(R.string.like), tint = TikTokRed)
                }
                Text(uiState.likeCount.toString(), color = Color.White, fontSize = 13.sp)
                IconButton(onClick = { showGifts = !showGifts }) {
                    Icon(Icons.Default.CardGiftcard, contentDescription = stringResource(R.string.gifts_title), tint = Color.White)
                }
            }
        }

        // The sheet is drawn after the bottom column, so while open it sits over the comment field
        // and buttons.
        if (showGifts) {
            val gifts = uiState.gifts
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Color(0xF0202020), RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .padding(12.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.gifts_title), color = Color.White, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    IconButton(onClick = { showGifts = false }) {
                        Icon(Icons.Default.Close, contentDescription = null, tint = Color.White)
                    }
                }
                // The grid has four fixed columns and each gift spans one cell, so 10 gifts fill
                // three rows with two in the last. Anything beyond 220 dp scrolls.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    modifier = Modifier.fillMaxWidth().height(220.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Picking a gift sends it and closes the sheet in the same tap.
                    val itemContent = GiftItemContent(gifts) { gift: Gift ->
                        viewModel.sendGift(gift)
                        showGifts = false
                    }
                    items(
                        count = gifts.size,
                        key = GiftIndexedKey({ (it as Gift).id }, gifts),
                        span = GiftIndexedSpan({ _, _ -> GridItemSpan(1) }, gifts),
                        contentType = GiftIndexedContentType(GiftNullContentType, gifts)
                    ) { index ->
                        itemContent(this, index)
                    }
                }
            }
        }

        // This overlay is drawn last in the Box, so it covers the video, both bars and any open
        // gift sheet. Its button leaves through onClose.
        if (uiState.isEnded) {
            Column(
                modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.85f)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(stringResource(R.string.live_ended), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Button(onClick = onClose, modifier = Modifier.padding(top = 16.dp)) {
                    Text(stringResource(R.string.go_back))
                }
            }
        }
    }
}
