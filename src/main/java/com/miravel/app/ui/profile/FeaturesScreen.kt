/*
 * Provides a hub screen built from FeaturesViewModel's state. It shows a horizontal row of
 * suggested users with follow buttons, a row of recently watched videos, the user's playlists, and
 * a fixed menu of other screens. All navigation goes out as route strings through onNavigate, so
 * the caller owns the NavController. ShowToast events from the view model are shown as short
 * toasts, and other event types are ignored. Everything sits in one LazyColumn, with horizontal
 * LazyRows nested inside single items.
 */
package com.miravel.app.ui.profile

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.miravel.app.R
import com.miravel.app.ui.components.AsyncAvatar
import com.miravel.app.ui.components.VideoGridItem
import com.miravel.app.ui.navigation.Screen
import com.miravel.app.util.UiEvent

/** The menu rows: label and the route each opens. */
private val featureMenu = listOf(
    R.string.history to Screen.History.route,
    R.string.saved to Screen.Saved.route,
    R.string.wallet to Screen.Wallet.route,
    R.string.rewards to Screen.Rewards.route,
    R.string.contact_support to Screen.Contact.route
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeaturesScreen(
    viewModel: FeaturesViewModel,
    onBack: () -> Unit,
    onNavigate: (String) -> Unit
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current

    // The collection lasts as long as the same events flow instance is passed in. Any event other
    // than ShowToast is ignored.
    LaunchedEffect(viewModel.events) {
        viewModel.events.collect { event ->
            if (event is UiEvent.ShowToast) Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = FeaturesScreenSingletons.featuresTitle,
                navigationIcon = { IconButton(onClick = onBack, content = FeaturesScreenSingletons.backIcon) }
            )
        }
    ) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding), contentPadding = PaddingValues(16.dp)) {
            // The loading bar is an extra first item; the sections below still render with
            // whatever data the state holds.
            if (uiState.isLoading) item { LinearProgressIndicator(modifier = Modifier.fillMaxWidth()) }

            item(content = FeaturesScreenSingletons.suggestedFriendsHeader)
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Keys are user ids, so ids must be unique within the list; a duplicate key
                    // makes the lazy row throw.
                    items(uiState.suggested, key = { it.id }) { user ->
                        Column(
                            modifier = Modifier.width(96.dp).clickable { onNavigate(Screen.OtherProfile.createRoute(user.username)) },
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            AsyncAvatar(url = user.profilePicture, modifier = Modifier.size(56.dp), contentDescription = user.username)
                            Text(user.username, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            // Both buttons call toggleFollow with the same id; only the style
                            // follows isFollowed, and the actual flip is left to the view model.
                            if (user.isFollowed) {
                                OutlinedButton(onClick = { viewModel.toggleFollow(user.id) }) { Text(stringResource(R.string.following), maxLines = 1) }
                            } else {
                                Button(onClick = { viewModel.toggleFollow(user.id) }) { Text(stringResource(R.string.follow), maxLines = 1) }
                            }
                        }
                    }
                }
            }
            item(content = FeaturesScreenSingletons.spacer)

            item(content = FeaturesScreenSingletons.recentlyWatchedHeader)
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Keyed by video id. A tap opens the detail screen with "history" as the last
                    // route argument.
                    items(uiState.history, key = { it.id }) { video ->
                        Column(modifier = Modifier.width(100.dp)) {
                            VideoGridItem(video = video, onClick = {
                                onNavigate(Screen.VideoDetail.createRoute(video.slug, video.id, video.userId, "history"))
                            })
                        }
                    }
                }
            }
            item(content = FeaturesScreenSingletons.spacer)

            item(content = FeaturesScreenSingletons.playlistsHeader)
            // Playlists are direct LazyColumn items. Every row opens the general Playlists route
            // rather than that specific playlist.
            items(uiState.playlists, key = { it.id }) { playlist ->
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { onNavigate(Screen.Playlists.route) },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    FeaturesScreenSingletons.playlistIcon()
                    // Shows, for example, "Road trip (12)" for a playlist with twelve videos.
                    Text("${playlist.name} (${playlist.videoCount})", modifier = Modifier.weight(1f))
                    FeaturesScreenSingletons.chevronIcon()
                }
            }
            item(content = FeaturesScreenSingletons.spacer)

            // These rows have no key, so they are identified by position; each pair is
            // destructured into a string resource id and a route.
            items(featureMenu) { (label, route) ->
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { onNavigate(route) }.padding(vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(stringResource(label), modifier = Modifier.weight(1f))
                    FeaturesScreenSingletons.chevronIcon()
                }
                // A divider follows every row, including the last one.
                FeaturesScreenSingletons.divider()
            }
        }
    }
}
