/*
 * Runs the main video feed. It collects the feed view model's videos, story groups, selected tab
 * and loading flag, and draws a stories row, a four-tab row and a vertical pager of full-screen
 * VideoItem pages inside pull-to-refresh. Taps on a page go to FeedViewModel (like, save, follow,
 * share, report, view tracking) or to the navigation callbacks. The pager position drives paging
 * by asking loadVideos for more near the end. One-off view model events become toasts or a login
 * request, and a comment sheet opens for the video id held in local state.
 */
package com.miravel.app.ui.feed

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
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
import androidx.hilt.navigation.compose.hiltViewModel
import com.miravel.app.R
import com.miravel.app.data.model.Video
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.ui.theme.TikTokRed
import com.miravel.app.ui.video.CommentBottomSheet
import com.miravel.app.ui.video.CommentsViewModel
import com.miravel.app.util.UiEvent

/**
 * All list data is read from view model flows, so a tab change or refresh shows up here only when
 * those flows emit. The only local state is which video's comments are open.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedScreen(
    viewModel: FeedViewModel,
    mainViewModel: MainViewModel,
    onProfileClick: (String) -> Unit,
    onVideoClick: (Video) -> Unit,
    onStoryClick: (Int) -> Unit,
    onLoginClick: () -> Unit
) {
    val videos by viewModel.videos.collectAsState()
    val storyGroups by viewModel.groupedStories.collectAsState()
    val selectedTab by viewModel.selectedTab.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    // Obtained once from hiltViewModel and reused for every video whose comments are opened.
    val commentsViewModel: CommentsViewModel = hiltViewModel()
    // Null keeps the comment sheet closed; a video id opens it for that video until it is
    // dismissed.
    var showCommentsForVideo by remember { mutableStateOf<Int?>(null) }
    val context = LocalContext.current
    // The order here fixes the tab indices 0 to 3 that selectedTab and onTabSelected use. The
    // indicator reads tabPositions[selectedTab], so selectedTab must stay within that range.
    val tabs = listOf(
        stringResource(R.string.for_you),
        stringResource(R.string.following),
        stringResource(R.string.trend),
        stringResource(R.string.friends)
    )

    // Keyed on the events object, so the collection lasts as long as the screen and restarts only
    // if a different flow is handed out. Events other than a toast or a login request are dropped.
    LaunchedEffect(viewModel.events) {
        viewModel.events.collect { event ->
            when (event) {
                is UiEvent.ShowToast -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                is UiEvent.RequireLogin -> onLoginClick()
                else -> {}
            }
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // The stories row takes no space at all when there are no groups.
        if (storyGroups.isNotEmpty()) {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Each group is keyed by userId, so two groups with the same userId would give the
                // LazyRow duplicate keys, which it rejects.
                items(
                    count = storyGroups.size,
                    key = StoriesRowKey({ it.userId }, storyGroups),
                    contentType = StoriesRowContentType(StoriesRowNullContentType, storyGroups)
                ) { index ->
                    StoriesRowItem(storyGroups, onStoryClick)(this, index)
                }
            }
        }

        TabRow(
            selectedTabIndex = selectedTab,
            containerColor = Color.Black,
            contentColor = TikTokRed,
            indicator = { tabPositions ->
                TabRowDefaults.SecondaryIndicator(
                    Modifier.tabIndicatorOffset(tabPositions[selectedTab]),
                    height = 2.dp,
                    color = TikTokRed
                )
            },
            divider = {}
        ) {
            // A tap only reports the index; the highlight moves when selectedTab emits the new
            // value.
            tabs.forEachIndexed { index, title ->
                Tab(
                    selected = selectedTab == index,
                    onClick = { viewModel.onTabSelected(index) },
                    text = {
                        Text(
                            title,
                            fontSize = 13.sp,
                            fontWeight = if (selectedTab == index) FontWeight.Bold else FontWeight.Normal,
                            color = if (selectedTab == index) Color.White else Color.Gray
                        )
                    }
                )
            }
        }

        // The spinner of the pull shows while a refresh has emptied the list and its first page
        // is loading.
        PullToRefreshBox(
            isRefreshing = isLoading && videos.isEmpty(),
            onRefresh = viewModel::refresh,
            modifier = Modifier.fillMaxWidth().weight(1f)
        ) {
            if (videos.isEmpty()) {
                // Scrollable, so that a pull on the empty state reaches PullToRefreshBox.
                Box(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()), contentAlignment = Alignment.Center) {
                    // With an empty list the spinner is drawn here as well as in the pull
                    // indicator, since isRefreshing is also true then.
                    if (isLoading) {
                        CircularProgressIndicator(color = TikTokRed)
                    } else {
                        Text("Hələ video yoxdur", color = MaterialTheme.colorScheme.onBackground)
                    }
                }
            } else {
                // pageCount is a lambda, so the same pager state sees pages appended by later
                // loads. For example, 10 videos growing to 20 lets the user keep swiping past page
                // 9.
                val pagerState = rememberPagerState(pageCount = { videos.size })

                // The next page is asked for on the last two pages; loadVideos itself skips the
                // call while a page is loading or after the last page.
                LaunchedEffect(pagerState.currentPage, videos.size) {
                    // With 10 videos this fires on pages 8 and 9. Keying on videos.size rechecks
                    // once a page arrives, and a list of one or two videos asks at once from page
                    // 0.
                    if (pagerState.currentPage >= videos.size - 2) viewModel.loadVideos()
                }

                // beyondViewportPageCount = 1 keeps the neighbouring pages composed, but only the
                // current page gets isActive, so only that page plays. The key falls back to the
                // index when the pager asks for a page past the current list.
                VerticalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                    beyondViewportPageCount = 1,
                    key = { if (it < videos.size) videos[it].id else it }
                ) { pageIndex ->
                    val video = videos[pageIndex]
                    // The report reason is the localized report_inappropriate string, read from
                    // the context at tap time.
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
                        onProfileClick = { onProfileClick(video.username) },
                        onVideoClick = { onVideoClick(video) }
                    )
                }
            }
        }
    }

    // Dismissing clears the id, which removes the sheet from the composition.
    showCommentsForVideo?.let { videoId ->
        CommentBottomSheet(
            videoId = videoId,
            viewModel = commentsViewModel,
            mainViewModel = mainViewModel,
            onDismiss = { showCommentsForVideo = null }
        )
    }
}
