/*
 * Plays through one story group. A local index picks the current story, and its media fills the
 * screen as a looping video or a fitted image. Two invisible halves on top move the index or close
 * the viewer. A progress row and the author header sit above them, and each story reached is
 * reported through markStoryAsViewed.
 */
package com.miravel.app.ui.feed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.miravel.app.data.model.StoryGroup
import com.miravel.app.ui.components.AsyncAvatar
import com.miravel.app.util.toFullUrl

/**
 * Shows one user's stories in order: a tap on the right half goes on (after the last one the
 * viewer closes), on the left half back. Each story shown is marked viewed.
 */
@Composable
fun StoryViewerScreen(
    storyGroup: StoryGroup,
    onDismiss: () -> Unit,
    viewModel: FeedViewModel
) {
    // Remembered without a key, so the position is not reset if a different storyGroup is passed
    // to the same composition. An index outside the list, including any index for an empty group,
    // draws nothing.
    var index by remember { mutableIntStateOf(0) }
    val story = storyGroup.stories.getOrNull(index) ?: return

    // Keyed on the story id, so stepping back to a story marks it again.
    LaunchedEffect(story.id) {
        viewModel.markStoryAsViewed(story.id)
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // Only the exact value "video" plays; any other mediaType is loaded as an image.
        if (story.mediaType == "video") {
            VideoPlayer(story.mediaPath.toFullUrl(), Modifier.fillMaxSize())
        } else {
            AsyncImage(
                model = story.mediaPath.toFullUrl(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }

        // The two halves are drawn over the media, so a tap lands here and never reaches the
        // player's own pause tap.
        Row(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.weight(1f).fillMaxHeight().clickable { if (index > 0) index-- })
            Box(modifier = Modifier.weight(1f).fillMaxHeight().clickable {
                // With 3 stories, a tap at index 0 or 1 moves on, and a tap at index 2 closes the
                // viewer.
                if (index < storyGroup.stories.size - 1) index++ else onDismiss()
            })
        }

        // Drawn last, so the close button and header stay tappable above the halves.
        Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // One segment per story, bright up to and including the current one: at index 1 of
                // 4, two are bright and two are dim.
                storyGroup.stories.indices.forEach { i ->
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(3.dp)
                            .background(if (i <= index) Color.White else Color.White.copy(alpha = 0.3f))
                    )
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncAvatar(url = storyGroup.profilePicture, modifier = Modifier.size(36.dp))
                Spacer(Modifier.width(8.dp))
                Text(storyGroup.username, color = Color.White, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                IconButton(onClick = onDismiss) {
                    Icon(Icons.Default.Close, contentDescription = null, tint = Color.White)
                }
            }
        }
    }
}
