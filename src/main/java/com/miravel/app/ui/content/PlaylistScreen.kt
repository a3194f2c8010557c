/*
 * Lists the playlists held by PlaylistViewModel, one clickable row per playlist, each with its
 * name, optional description and video count. What a tap does is decided by the caller through
 * onPlaylistClick. The screen reads two StateFlows, the list and the loading flag, and redraws
 * when either changes.
 */
package com.miravel.app.ui.content

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miravel.app.R
import com.miravel.app.data.model.Playlist
import com.miravel.app.ui.theme.TikTokRed

// The API lists playlists but has no call for a playlist's videos, so a tap hands the playlist to
// onPlaylistClick.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlaylistScreen(
    viewModel: PlaylistViewModel,
    onBack: () -> Unit,
    onPlaylistClick: (Playlist) -> Unit
) {
    // collectAsState turns each flow into state, starting from the flow's current value.
    val playlists by viewModel.playlists.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Pleylistlər") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.go_back))
                    }
                }
            )
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // An empty list shows the spinner while loading and the empty text otherwise. The view
            // model ignores failures, so a failed load also ends on the empty text.
            if (playlists.isEmpty()) {
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = TikTokRed)
                } else {
                    Text("Hələ pleylist yoxdur", modifier = Modifier.align(Alignment.Center), color = Color.Gray)
                }
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Playlist ids key the rows, so they must be unique; Compose rejects duplicate
                    // keys.
                    items(playlists, key = { it.id }) { playlist ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onPlaylistClick(playlist) }
                                .padding(16.dp)
                        ) {
                            Text(playlist.name, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                            // The description line is left out when the playlist has none.
                            playlist.description?.let { Text(it, color = Color.Gray, fontSize = 13.sp) }
                            // The count is followed by the lowercased videos string; for example,
                            // 3 and a string reading "Videos" give "3 videos".
                            Text("${playlist.videoCount} ${stringResource(R.string.videos).lowercase()}", color = Color.Gray, fontSize = 12.sp)
                        }
                        // A divider follows each row, the last one included.
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}
