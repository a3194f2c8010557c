/*
 * Loads another user's profile by username and shows it in a three-column grid: a header with
 * follow and message buttons, an optional status line, tabs, then the video cells. Follow, block,
 * message and video taps are passed to callbacks, so the caller decides what they do. Events from
 * OtherProfileViewModel go to OtherProfileEventCollector along with the shared MainViewModel.
 * Until a user is present, the body shows ProfileMessage instead of the grid.
 */
package com.miravel.app.ui.profile

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Block
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.miravel.app.R
import com.miravel.app.data.model.Video
import com.miravel.app.ui.main.MainViewModel

/**
 * Another user's profile: follow / unfollow, block, message and the video grid; a private or
 * missing profile shows the server's text instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OtherProfileScreen(
    viewModel: OtherProfileViewModel,
    mainViewModel: MainViewModel,
    username: String,
    onBack: () -> Unit,
    onFollow: () -> Unit,
    onBlock: () -> Unit,
    onMessage: (Int, String) -> Unit,
    onVideoClick: (Video) -> Unit
) {
    val uiState by viewModel.uiState.collectAsState()
    // Never set on another user's profile (VideoGridItemContent offers options only on one's own).
    val selectedVideoForOptions = remember { mutableStateOf<Video?>(null) }

    // Runs only when username changes, so recompositions do not reload, while opening a different
    // user does.
    LaunchedEffect(username) {
        viewModel.loadProfile(username)
    }
    // The collector gets mainViewModel so profile events can act on app-wide state.
    LaunchedEffect(viewModel.events) {
        viewModel.events.collect(OtherProfileEventCollector(mainViewModel))
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(uiState.user?.username ?: username.removePrefix("@")) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.go_back))
                    }
                },
                actions = {
                    if (uiState.user != null) {
                        IconButton(onClick = onBlock) { Icon(Icons.Default.Block, contentDescription = "Blok et") }
                    }
                }
            )
        }
    ) { padding ->
        val user = uiState.user
        // A null user covers loading, private and missing profiles; ProfileMessage picks the text
        // from the full state.
        if (user == null) {
            ProfileMessage(uiState, Modifier.padding(padding))
        } else {
            // Three fixed columns; the header, error and tab rows use maxLineSpan so they take all
            // three.
            LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.fillMaxSize().padding(padding)) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    ProfileHeader(user) {
                        // onFollow handles both follow and unfollow; isFollowed only chooses the
                        // outlined or filled style.
                        if (user.isFollowed) {
                            OutlinedButton(onClick = onFollow) { Text(stringResource(R.string.following)) }
                        } else {
                            Button(onClick = onFollow) { Text(stringResource(R.string.follow)) }
                        }
                        // The message callback gets both id and username, taken from the loaded
                        // user rather than the route argument.
                        OutlinedButton(onClick = { onMessage(user.id, user.username) }) { Text(stringResource(R.string.message)) }
                    }
                }
                // The block confirmation also arrives through error (OtherProfileViewModel.blockUser).
                uiState.error?.let { error ->
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        Text(error, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth().padding(8.dp))
                    }
                }
                item(span = { GridItemSpan(maxLineSpan) }) {
                    // Tab changes go to the view model, which updates selectedTab and so which
                    // videos profileVideos shows.
                    ProfileTabs(uiState.selectedTab, viewModel::onTabChanged)
                }
                // The video cells come after the full-width rows in the same grid, so they fill
                // the three columns.
                profileVideos(uiState, onVideoClick, false, selectedVideoForOptions)
            }
        }
    }
}
