/*
 * Draws one story group as a tappable column with a ringed circular avatar above a one-line
 * username. The instance holds the list and the click callback. Each call reads items[index] for
 * every field it shows, so index must lie within the list's bounds.
 */
package com.miravel.app.ui.feed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miravel.app.data.model.StoryGroup
import com.miravel.app.ui.components.AsyncAvatar
import com.miravel.app.ui.theme.TikTokRed

class StoriesRowItem(
    private val items: List<StoryGroup>,
    private val onStoryClick: (Int) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Tapping anywhere in the column passes the group's userId to onStoryClick, not the row
        // index.
        Column(
            modifier = Modifier.clickable { onStoryClick(items[index].userId) },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 58dp circle is gray when hasUnviewed is false and TikTokRed otherwise. The 1.5dp
            // padding comes after the background, so that fill shows as a ring around the avatar.
            Box(
                modifier = Modifier.size(58.dp).clip(CircleShape)
                    .background(if (!items[index].hasUnviewed) androidx.compose.ui.graphics.Color.Gray else TikTokRed)
                    .padding(1.5.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The avatar fills the padded area, so its diameter is 58 − 2 × 1.5 = 55dp. Black
                // is its placeholder color.
                AsyncAvatar(
                    url = items[index].profilePicture,
                    modifier = Modifier.fillMaxSize(),
                    placeholderColor = androidx.compose.ui.graphics.Color.Black
                )
            }
            // The text is held to the avatar's 58dp width, so a long username becomes one centered
            // line ending in an ellipsis.
            Text(
                text = items[index].username,
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 10.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.width(58.dp),
                textAlign = TextAlign.Center
            )
        }
    }
}
