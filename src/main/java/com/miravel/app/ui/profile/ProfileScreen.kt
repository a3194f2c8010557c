/*
 * Renders the signed-in user's profile from ProfileViewModel's uiState and exposes its grid pieces
 * (message, header, tabs, video cells) as internal functions. ProfileScreen collects uiState and
 * forwards view-model events to a ProfileEventCollector built on MainViewModel. When there is no
 * user it shows ProfileMessage; otherwise it shows a three-column grid of header, tabs and videos.
 * The long-press target is one remembered MutableState that ProfileScreen owns and hands to
 * profileVideos: a non-null value opens the options dialog, and every dialog action clears it. Tab
 * changes go back to the view model as the server tab keys listed in profileTabs.
 */
package com.miravel.app.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.miravel.app.R
import com.miravel.app.data.model.User
import com.miravel.app.data.model.Video
import com.miravel.app.ui.components.AsyncAvatar
import com.miravel.app.ui.main.MainViewModel

/**
 * The signed-in user's own profile: header, tabs and video grid; long-pressing an own video on
 * the videos tab offers to pin or delete it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel,
    mainViewModel: MainViewModel,
    onSettings: () -> Unit,
    onEditProfile: () -> Unit,
    onVideoClick: (Video) -> Unit
) {
    // Every branch below reads this one snapshot, so a new state from the view model recomposes
    // the title, the message and the grid together.
    val uiState by viewModel.uiState.collectAsState()
    // Remembered outside the grid so a chosen video survives grid recomposition; null means no
    // dialog, and any video opens the dialog at the end of this function for that video.
    val selectedVideoForOptions = remember { mutableStateOf<Video?>(null) }

    // Keyed on the events flow, so collection starts once and restarts only if the view model
    // exposes a different flow; it stops when the screen leaves composition.
    LaunchedEffect(viewModel.events) {
        viewModel.events.collect(ProfileEventCollector(mainViewModel))
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(uiState.user?.username ?: stringResource(R.string.profile)) },
                actions = {
                    IconButton(onClick = onSettings) {
                        Icon(Icons.Default.Settings, contentDescription = stringResource(R.string.settings))
                    }
                }
            )
        }
    ) { padding ->
        val user = uiState.user
        // With no user loaded yet, or after a failure, the whole body becomes the spinner or the
        // error text; the grid is built only once a user exists.
        if (user == null) {
            ProfileMessage(uiState, Modifier.padding(padding))
        } else {
            // Three fixed columns: the header and tabs span the full line and each video takes one
            // cell, so 7 videos fill rows of 3, 3 and 1 below them.
            LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.fillMaxSize().padding(padding)) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    // On the own profile the header's action slot holds only the edit button.
                    ProfileHeader(user) {
                        Button(onClick = onEditProfile) { Text(stringResource(R.string.edit_profile)) }
                    }
                }
                item(span = { GridItemSpan(maxLineSpan) }) {
                    // The server tab key chosen in ProfileTabs goes straight to the view model;
                    // the grid content then follows from the new uiState.
                    ProfileTabs(uiState.selectedTab, viewModel::onTabChanged)
                }
                // true marks this as the own profile, and the shared selection state lets a cell
                // open the options dialog below.
                profileVideos(uiState, onVideoClick, true, selectedVideoForOptions)
            }
        }
    }

    // Drawn after the Scaffold so it overlays the screen; outside dismissal, togglePin and
    // deleteVideo all reset the selection to null, which closes the dialog.
    selectedVideoForOptions.value?.let { video ->
        AlertDialog(
            onDismissRequest = { selectedVideoForOptions.value = null },
            title = { Text(stringResource(R.string.what_want_to_do)) },
            text = { Text(video.title) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.togglePin(video.id)
                    selectedVideoForOptions.value = null
                }) { Text("Sabitlə") }
            },
            dismissButton = {
                TextButton(onClick = {
                    viewModel.deleteVideo(video.id)
                    selectedVideoForOptions.value = null
                }) { Text("Sil", color = Color.Red) }
            }
        )
    }
}

/**
 * The spinner while loading, otherwise the error (for example a private profile's text).
 */
@Composable
internal fun ProfileMessage(uiState: ProfileUiState, modifier: Modifier = Modifier) {
    // Fills the area and centers its child; when neither loading nor an error is set, the box
    // stays empty.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        if (uiState.isLoading) {
            CircularProgressIndicator()
        } else {
            uiState.error?.let { Text(it, textAlign = TextAlign.Center, modifier = Modifier.padding(24.dp)) }
        }
    }
}

/**
 * A centered header for any User: avatar, name, handle, three counts, an optional bio and a
 * caller-supplied row of actions spaced 8dp apart.
 */
@Composable
internal fun ProfileHeader(user: User, actions: @Composable RowScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AsyncAvatar(url = user.profilePicture, modifier = Modifier.size(88.dp), contentDescription = user.username)
        Spacer(Modifier.height(8.dp))
        // Joined first and then trimmed so a missing half leaves no stray space: first name Ann
        // with an empty last name gives "Ann " and then "Ann".
        Text("${user.firstName} ${user.lastName}".trim(), fontWeight = FontWeight.Bold)
        Text("@${user.username}", color = Color.Gray)
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            ProfileCount(user.followingCount, stringResource(R.string.following))
            ProfileCount(user.followersCount, stringResource(R.string.followers))
            ProfileCount(user.videoCount, stringResource(R.string.videos))
        }
        // A null or blank bio drops both the text and its spacer, so no empty gap is left.
        if (!user.bio.isNullOrBlank()) {
            Spacer(Modifier.height(8.dp))
            Text(user.bio, textAlign = TextAlign.Center)
        }
        Spacer(Modifier.height(12.dp))
        // The caller's actions run in RowScope, so they can use weight and get the 8dp spacing.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), content = actions)
    }
}

/**
 * A number above a small gray label; the count is printed as the raw integer, for example 1200 as
 * "1200".
 */
@Composable
private fun ProfileCount(count: Int, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(count.toString(), fontWeight = FontWeight.Bold)
        Text(label, style = MaterialTheme.typography.bodySmall, color = Color.Gray)
    }
}

/** The profile tabs as the server names them. */
private val profileTabs = listOf("videos" to R.string.videos, "liked" to R.string.likes, "saved" to R.string.saved, "history" to R.string.history)

/**
 * The indicator position is the key's index in profileTabs; an unknown key gives indexOfFirst -1,
 * which coerceAtLeast turns into 0, the videos tab, while each Tab's selected flag still compares
 * the key directly.
 */
@Composable
internal fun ProfileTabs(selectedTab: String, onTabChanged: (String) -> Unit) {
    TabRow(selectedTabIndex = profileTabs.indexOfFirst { it.first == selectedTab }.coerceAtLeast(0)) {
        profileTabs.forEach { (tab, label) ->
            Tab(selected = selectedTab == tab, onClick = { onTabChanged(tab) }, text = { Text(stringResource(label)) })
        }
    }
}

/**
 * The video cells of a profile grid, through the lookups beside this file.
 */
internal fun LazyGridScope.profileVideos(
    uiState: ProfileUiState,
    onVideoClick: (Video) -> Unit,
    isOwnProfile: Boolean,
    selectedVideoForOptions: MutableState<Video?>
) {
    // Widened to List<Any> for the lookup helpers, so the key lambda casts each element back to
    // Video to read its id.
    val items: List<Any> = uiState.videos
    // Built once per call and shared by every cell; each cell calls it with its own index.
    val content = VideoGridItemContent(items, onVideoClick, isOwnProfile, uiState, selectedVideoForOptions)
    // Each video's id is its key, so ids must be unique within the list, as lazy grid keys must
    // be; every video spans exactly one of the three columns.
    items(
        count = items.size,
        key = ItemKeyLookup({ (it as Video).id }, items),
        span = ItemSpanLookup({ _, _ -> GridItemSpan(1) }, items),
        contentType = ItemContentTypeLookup(ProfileVideoNullContentType, items)
    ) { index -> content(this, index) }
}
