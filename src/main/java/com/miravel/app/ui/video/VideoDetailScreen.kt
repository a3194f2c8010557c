/*
 * Shows a full-screen vertical pager of videos, loaded from the slug and optional filters through
 * the detail view model, whose state drives the pager, spinners and error text. One effect turns
 * the view model's one-off events into toasts or the login popup, and another reloads whenever the
 * inputs change. Changing page can ask for more videos near the end of the list and preloads the
 * next video's file. Item actions go to the view model, and a comment sheet opens for the video
 * whose comments were requested.
 */
package com.miravel.app.ui.video

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.miravel.app.R
import com.miravel.app.ui.feed.VideoItem
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.util.UiEvent
import com.miravel.app.util.VideoPreloader
import com.miravel.app.util.toFullUrl
import kotlinx.coroutines.launch

@Composable
fun VideoDetailScreen(
    slug: String,
    videoId: Int? = null,
    userId: Int? = null,
    feed: String? = null,
    viewModel: VideoDetailViewModel,
    mainViewModel: MainViewModel,
    commentsViewModel: CommentsViewModel,
    onBackClick: () -> Unit
) {
    val uiState by viewModel.uiState.collectAsState()
    // Id of the video whose comment sheet is open; null means no sheet, and dismissing the sheet
    // sets it back to null.
    var showCommentsForVideo by remember { mutableStateOf<Int?>(null) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Keyed on the events flow, so collection starts once and restarts only if a different flow
    // instance appears; events other than toast and login are ignored.
    LaunchedEffect(viewModel.events) {
        viewModel.events.collect { event ->
            when (event) {
                is UiEvent.ShowToast -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                is UiEvent.RequireLogin -> mainViewModel.showAuthPopup(true)
                else -> {}
            }
        }
    }

    // Runs loadVideoDetails again whenever any of the four arguments changes, cancelling the
    // earlier run of this effect.
    LaunchedEffect(slug, videoId, userId, feed) {
        viewModel.loadVideoDetails(slug, videoId, userId, feed)
    }

    val TAG = "Miravel"
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        Log.d(TAG, "VideoDetail: Rendering. Videos size: ${uiState.videos.size}")
        if (uiState.videos.isNotEmpty()) {
            // pageCount is a lambda, so the pager picks up the new size as more videos arrive
            // without recreating its state.
            val pagerState = rememberPagerState(pageCount = { uiState.videos.size })

            // Load more near the end of the list and preload the next video
            LaunchedEffect(pagerState.currentPage) {
                // Fires only on the last two pages: with 10 videos, landing on page 8 or 9 calls
                // loadMore if hasMore is set. It is checked only when the page changes.
                if (pagerState.currentPage >= uiState.videos.size - 2 && uiState.hasMore) {
                    viewModel.loadMore()
                }
                val nextIndex = pagerState.currentPage + 1
                if (nextIndex < uiState.videos.size) {
                    val next = uiState.videos[nextIndex]
                    // Uses preferredVideoPath when it is not null, otherwise videoPath, as a full
                    // URL; an empty result skips preloading.
                    val nextUrl = (next.preferredVideoPath ?: next.videoPath).toFullUrl()
                    if (nextUrl.isNotEmpty()) {
                        // Launched in the composition scope rather than the effect's own
                        // coroutine, so the preload is not cancelled when the page changes again.
                        scope.launch {
                            VideoPreloader.preloadVideo(context, nextUrl)
                        }
                    }
                }
            }

            // The key is the video id, so pages keep their state as the list grows; an index past
            // the list falls back to the index itself.
            VerticalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                beyondViewportPageCount = 1,
                key = { if (it < uiState.videos.size) uiState.videos[it].id else it }
            ) { pageIndex ->
                if (pageIndex < uiState.videos.size) {
                    val video = uiState.videos[pageIndex]
                    // Only the current page is active, so the neighbouring pages composed beyond
                    // the viewport stay inactive.
                    VideoItem(
                        video = video,
                        isActive = pagerState.currentPage == pageIndex,
                        mainViewModel = mainViewModel,
                        onCommentClick = { showCommentsForVideo = video.id },
                        onLikeClick = { viewModel.toggleLike(video.id) },
                        onSaveClick = { viewModel.toggleSave(video.id) },
                        onFollowClick = { viewModel.toggleFollow(video.userId) },
                        onShareNativeClick = { viewModel.shareVideo(video.id) },
                        onReportClick = { viewModel.reportVideo(video.id, context.getString(R.string.report_inappropriate)) },
                        onNotInterestedClick = { viewModel.notInterested(video.id) },
                        onTrackView = { duration, completed, skipped -> viewModel.trackView(video.id, duration, completed, skipped) },
                        onProfileClick = {
                            mainViewModel.showAuthPopup(false)
                            onBackClick()
                        }
                    )
                } else {
                    // Shown for a page index past the current list, so the pager never reads out
                    // of range.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = Color.White)
                    }
                }
            }
        } else if (uiState.isLoading) {
            // Shown only while the list is empty; loading further pages shows no central spinner.
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = Color.White)
        }

        // Drawn on top of whatever the box already shows, including a non-empty pager.
        uiState.error?.let {
            Text(it, modifier = Modifier.align(Alignment.Center), color = Color.Red)
        }
    }

    // Inside this lambda, videoId is the selected id and hides the function parameter of the same
    // name.
    showCommentsForVideo?.let { videoId ->
        CommentBottomSheet(
            videoId = videoId,
            viewModel = commentsViewModel,
            mainViewModel = mainViewModel,
            onDismiss = { showCommentsForVideo = null }
        )
    }
}
