/*
 * Builds a full-screen video page and the small player it embeds. VideoItem layers the thumbnail,
 * a VideoPlayer while the page is active, the caption at bottom left and an action column at
 * bottom right, and turns taps into the callbacks the caller supplies. Watch time runs from the
 * moment isActive turns true and is handed to WatchTimeDisposable together with onTrackView.
 * VideoPlayer owns one ExoPlayer per URL and releases it when the URL changes or the player leaves
 * the composition.
 */
package com.miravel.app.ui.feed

import android.content.Intent
import android.view.TextureView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Comment
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import coil.compose.AsyncImage
import com.miravel.app.R
import com.miravel.app.data.model.Video
import com.miravel.app.ui.components.AsyncAvatar
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.ui.theme.TikTokRed
import com.miravel.app.util.toFullUrl

/**
 * One full-screen page of a video pager: the thumbnail, the playing video while the page is
 * active, the author, title and counts, and the actions.
 */
@Composable
fun VideoItem(
    video: Video,
    isActive: Boolean,
    mainViewModel: MainViewModel,
    onCommentClick: () -> Unit,
    onLikeClick: () -> Unit,
    onSaveClick: () -> Unit,
    onFollowClick: () -> Unit,
    onShareNativeClick: () -> Unit,
    onReportClick: () -> Unit,
    onNotInterestedClick: () -> Unit,
    onTrackView: (Int, Boolean, Boolean) -> Unit,
    onProfileClick: () -> Unit,
    onVideoClick: (() -> Unit)? = null
) {
    val context = LocalContext.current
    val userData by mainViewModel.userData.collectAsState()
    // Holds the start time in milliseconds while the page is active and 0 otherwise. It is a state
    // object, so WatchTimeDisposable reads the value the effect sets.
    val watchStartTime = remember { mutableLongStateOf(0L) }
    // The video carries no follow flag, so the button shows only what was tapped here.
    var followed by remember(video.id) { mutableStateOf(false) }
    var showMenu by remember { mutableStateOf(false) }
    // preferredVideoPath wins when it is non-null, otherwise videoPath is used; the same full URL
    // is both played and shared.
    val videoUrl = (video.preferredVideoPath ?: video.videoPath).toFullUrl()

    // The watch starts when the page becomes active; the old effect's dispose reports it when the
    // page stops being active or leaves the composition.
    DisposableEffect(isActive) {
        // Compose runs the previous effect's dispose before this body. So when a page stops being
        // active, its report still sees the start time before it is reset to 0.
        watchStartTime.longValue = if (isActive) System.currentTimeMillis() else 0L
        WatchTimeDisposable(video, onTrackView, watchStartTime)
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // Always drawn first: inactive pages show only the thumbnail, and on the active page the
        // player is laid over it.
        AsyncImage(
            model = video.thumbnailPath.toFullUrl(),
            contentDescription = video.title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Leaving the active page drops VideoPlayer from the composition, which releases its
        // player.
        if (isActive) {
            VideoPlayer(videoUrl, Modifier.fillMaxSize())
        }

        // The end padding of 80dp keeps the caption clear of the action column on the right.
        Column(
            modifier = Modifier.align(Alignment.BottomStart).padding(start = 12.dp, end = 80.dp, bottom = 16.dp)
        ) {
            Text(
                "@${video.username}",
                color = Color.White,
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
                modifier = Modifier.clickable(onClick = onProfileClick)
            )
            // The feed opens the video's page from its title and description; the page itself has no such tap.
            Column(if (onVideoClick != null) Modifier.clickable(onClick = onVideoClick) else Modifier) {
                Text(video.title, color = Color.White, fontSize = 14.sp)
                // An empty description adds nothing; a long one is cut to two lines with an
                // ellipsis.
                if (video.description.isNotEmpty()) {
                    Text(
                        video.description,
                        color = Color.White.copy(alpha = 0.8f),
                        fontSize = 13.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }

        Column(
            modifier = Modifier.align(Alignment.BottomEnd).padding(end = 8.dp, bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The follow badge's offset pulls it 10dp below the avatar's bottom edge.
            Box(contentAlignment = Alignment.BottomCenter) {
                AsyncAvatar(
                    url = video.profilePicture,
                    modifier = Modifier.size(48.dp).clickable(onClick = onProfileClick)
                )
                // No follow button on one's own videos.
                if (video.userId != userData.userId) {
                    // The icon flips locally before onFollowClick runs, so the check mark appears
                    // at once. A second tap flips it back and calls onFollowClick again.
                    Icon(
                        if (followed) Icons.Default.Check else Icons.Default.Add,
                        contentDescription = stringResource(R.string.follow),
                        tint = Color.White,
                        modifier = Modifier
                            .offset(y = 10.dp)
                            .size(20.dp)
                            .clip(CircleShape)
                            .background(TikTokRed)
                            .clickable {
                                followed = !followed
                                onFollowClick()
                            }
                    )
                }
            }
            // Counts and tints come only from video, so a like or save shows here only when the
            // caller passes an updated Video. Only the value 1 counts as liked, and the same rule
            // holds for userSaved.
            VideoAction(Icons.Default.Favorite, video.likes.toString(), stringResource(R.string.like),
                if (video.userLiked == 1) TikTokRed else Color.White, onLikeClick)
            VideoAction(Icons.AutoMirrored.Filled.Comment, video.comments.toString(), stringResource(R.string.comments),
                Color.White, onCommentClick)
            VideoAction(Icons.Default.Bookmark, video.savedCount.toString(), stringResource(R.string.save),
                if (video.userSaved == 1) Color.Yellow else Color.White, onSaveClick)
            // The label is the share string rather than a count. The chooser sends the title and
            // the full video URL as plain text, and onShareNativeClick runs right after the
            // chooser is started.
            VideoAction(Icons.Default.Share, stringResource(R.string.share), stringResource(R.string.share), Color.White) {
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, "${video.title} $videoUrl")
                }
                context.startActivity(Intent.createChooser(intent, null))
                onShareNativeClick()
            }
            // Each menu item closes the menu before calling its callback.
            Box {
                IconButton(onClick = { showMenu = true }) {
                    Icon(Icons.Default.MoreVert, contentDescription = null, tint = Color.White)
                }
                DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                    DropdownMenuItem(text = { Text("Şikayət et") }, onClick = {
                        showMenu = false
                        onReportClick()
                    })
                    DropdownMenuItem(text = { Text("Maraqlı deyil") }, onClick = {
                        showMenu = false
                        onNotInterestedClick()
                    })
                }
            }
        }
    }
}

/**
 * One labeled action: the icon and the text under it form a single tap target.
 */
@Composable
private fun VideoAction(icon: ImageVector, label: String, description: String, tint: Color, onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.clickable(onClick = onClick)) {
        Icon(icon, contentDescription = description, tint = tint, modifier = Modifier.size(32.dp))
        Text(label, color = Color.White, fontSize = 12.sp)
    }
}

/**
 * Plays [url] in a loop with media3 ExoPlayer while composed; a tap pauses or resumes. The player
 * is released when it leaves the composition.
 */
@Composable
internal fun VideoPlayer(url: String, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Keyed on url, so a new URL builds a new player. REPEAT_MODE_ONE loops the item, and
    // playWhenReady starts it as soon as prepare finishes.
    val player = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(url))
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            prepare()
        }
    }
    // Keyed on the player, so the old player is released both when the URL changes and when this
    // leaves the composition.
    DisposableEffect(player) {
        onDispose { player.release() }
    }
    // update hands the TextureView to the player each time it runs.
    AndroidView(
        factory = ::TextureView,
        update = { player.setVideoTextureView(it) },
        modifier = modifier.clickable { player.playWhenReady = !player.playWhenReady }
    )
}
