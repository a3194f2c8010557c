/*
 * Lists the live streams in a two-column grid and opens the go-live screen from the top bar. It
 * collects the stream list and loading flag from LiveViewModel, and reloads the list when
 * MainViewModel's refresh trigger names the Live route. View model events go to a collector given
 * the context and onNavigateToLogin. LiveItem draws a single stream card: thumbnail, LIVE tag,
 * viewer count, title and author, with a tap reported through onClick.
 */
package com.miravel.app.ui.live

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.Visibility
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.miravel.app.R
import com.miravel.app.data.model.LiveStream
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.ui.navigation.Screen
import com.miravel.app.ui.theme.TikTokRed
import com.miravel.app.util.toLiveThumbnailUrl

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LiveListScreen(
    viewModel: LiveViewModel,
    mainViewModel: MainViewModel,
    onLiveClick: (LiveStream) -> Unit,
    onGoLiveClick: () -> Unit,
    onNavigateToLogin: () -> Unit
) {
    val streams by viewModel.liveStreams.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    // refreshTrigger holds a route value; only the Live route matters here.
    val refreshTrigger by mainViewModel.refreshTrigger.collectAsState()
    val context = LocalContext.current

    // Keyed on Unit, so collection starts once and is not restarted on recomposition or when
    // viewModel changes.
    LaunchedEffect(Unit) {
        viewModel.events.collect(LiveListScreenEventCollector(context, onNavigateToLogin))
    }

    // Tapping the Live tab again reloads the list.
    LaunchedEffect(refreshTrigger) {
        // This also runs on first composition, so entering while the trigger already holds the
        // Live route loads once more. Any other route is ignored.
        if (refreshTrigger == Screen.Live.route) viewModel.loadLiveStreams()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.live)) },
                actions = {
                    IconButton(onClick = onGoLiveClick) {
                        Icon(Icons.Default.Videocam, contentDescription = stringResource(R.string.go_live), tint = TikTokRed)
                    }
                }
            )
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // A non-empty list is shown even while isLoading is true, so a reload keeps the old
            // cards on screen until new ones arrive.
            if (streams.isEmpty()) {
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = TikTokRed)
                } else {
                    Text("Hazırda canlı yayım yoxdur", modifier = Modifier.align(Alignment.Center), color = Color.Gray)
                }
            } else {
                // Two fixed columns with 4dp gaps and padding, so each cell gets half the width
                // less the spacing.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(4.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Built from the current list and onLiveClick each time the grid content runs.
                    val itemContent = LiveListScreenItemContent(streams, onLiveClick)
                    // Keys come from the stream id, so ids must be unique in the list; every cell
                    // spans one column.
                    items(
                        count = streams.size,
                        key = LiveListScreenKeyAt({ it.id }, streams),
                        span = LiveListScreenSpanAt({ _, _ -> GridItemSpan(1) }, streams),
                        contentType = LiveListScreenContentTypeAt(LiveListScreenNullContentType, streams)
                    ) { index ->
                        with(itemContent) { Item(index) }
                    }
                }
            }
        }
    }
}

// One grid cell: the stream's thumbnail with the LIVE tag, the viewer count, the title and the
// streamer's name.
@Composable
fun LiveItem(stream: LiveStream, onClick: () -> Unit) {
    // aspectRatio(0.75f) makes the card 4 tall for every 3 wide, so a 180dp cell is 240dp high.
    // Clipping comes before background and clickable, so both follow the rounded corners.
    Box(
        modifier = Modifier
            .aspectRatio(0.75f)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.DarkGray)
            .clickable(onClick = onClick)
    ) {
        // Crop fills the whole card, cutting off the edges of thumbnails whose shape differs from
        // 3:4.
        AsyncImage(
            model = stream.thumbnail.toLiveThumbnailUrl(),
            contentDescription = stream.title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Top-left row: the tag, an eye icon and the viewer count as given.
        Row(
            modifier = Modifier.padding(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.live_tag),
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .background(TikTokRed, RoundedCornerShape(4.dp))
                    .padding(horizontal = 4.dp, vertical = 2.dp)
            )
            Icon(
                Icons.Default.Visibility,
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier.padding(start = 6.dp).size(14.dp)
            )
            Text(text = stream.viewerCount.toString(), color = Color.White, fontSize = 12.sp)
        }
        // A 40% black band behind the bottom text keeps it readable over bright thumbnails.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.4f))
                .padding(6.dp)
        ) {
            // A null title shows nothing, and a null username leaves just "@"; both are held to
            // one line.
            Text(text = stream.title ?: "", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            Text(text = "@${stream.username ?: ""}", color = Color.White, fontSize = 12.sp, maxLines = 1)
        }
    }
}
