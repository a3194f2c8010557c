/*
 * Shows the watch history by reading HistoryViewModel's flows and passing them to VideoListScreen,
 * which the saved-videos page uses too. VideoListScreen forwards toast events to
 * MainViewModel.showError. It picks what to draw from the list and the loading flag: a spinner, an
 * empty text, or a three-column grid of VideoGridItem cells.
 */
package com.miravel.app.ui.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.miravel.app.R
import com.miravel.app.data.model.Video
import com.miravel.app.ui.components.VideoGridItem
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.ui.theme.TikTokRed
import com.miravel.app.util.UiEvent
import kotlinx.coroutines.flow.SharedFlow

@Composable
fun HistoryScreen(
    viewModel: HistoryViewModel,
    mainViewModel: MainViewModel,
    onBack: () -> Unit,
    onVideoClick: (Video) -> Unit
) {
    val videos by viewModel.videos.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    // The view model's events flow is passed along so that its load errors reach the app's toast.
    VideoListScreen(stringResource(R.string.history), videos, isLoading, viewModel.events, mainViewModel, onBack, onVideoClick)
}

// The page shared by History and Saved videos: a back bar with the title and a three-column grid
// of the videos; a failed load is shown through the app's toast.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun VideoListScreen(
    title: String,
    videos: List<Video>,
    isLoading: Boolean,
    events: SharedFlow<UiEvent>,
    mainViewModel: MainViewModel,
    onBack: () -> Unit,
    onVideoClick: (Video) -> Unit
) {
    // Keyed on the flow, so collection starts once per flow and lasts while the screen is
    // composed; events of other kinds are ignored.
    LaunchedEffect(events) {
        events.collect { event ->
            if (event is UiEvent.ShowToast) mainViewModel.showError(event.message)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.go_back))
                    }
                }
            )
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // With an empty list the flag decides: a spinner during the load, and the empty text
            // otherwise, which also covers a load that failed. When videos are already shown, a
            // reload keeps the grid and shows no spinner.
            if (videos.isEmpty()) {
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = TikTokRed)
                } else {
                    Text("Hələ video yoxdur", modifier = Modifier.align(Alignment.Center), color = Color.Gray)
                }
            } else {
                LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.fillMaxSize()) {
                    // Video ids are the item keys, so they must be unique in the list; Compose
                    // rejects duplicate keys.
                    items(videos, key = { it.id }) { video ->
                        VideoGridItem(video, { onVideoClick(video) })
                    }
                }
            }
        }
    }
}
