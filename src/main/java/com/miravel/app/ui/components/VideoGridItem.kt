/*
 * Draws one tappable cell of a video grid as a box of layers. The cropped thumbnail sits at the
 * back, the title at the top left, and a play icon with the view count at the bottom left.
 */
package com.miravel.app.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.miravel.app.data.model.Video
import com.miravel.app.util.toFullUrl

/**
 * One cell of a video grid: the thumbnail, the title and the view count; a long press is the
 * caller's (the own profile's options).
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VideoGridItem(video: Video, onClick: () -> Unit, onLongPress: () -> Unit = {}) {
    Box(
        modifier = Modifier
            .aspectRatio(0.75f)
            .padding(1.dp)
            .background(Color.DarkGray)
            .combinedClickable(onClick = onClick, onLongClick = onLongPress)
    ) {
        AsyncImage(
            model = video.thumbnailPath.toFullUrl(),
            contentDescription = video.title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Text(
            text = video.title,
            color = Color.White,
            fontSize = 12.sp,
            maxLines = 2,
            modifier = Modifier.align(Alignment.TopStart).padding(4.dp)
        )
        Row(modifier = Modifier.align(Alignment.BottomStart).padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.PlayArrow, contentDescription = null, tint = Color.White, modifier = Modifier.size(14.dp))
            Text(text = video.views.toString(), color = Color.White, fontSize = 12.sp)
        }
    }
}
