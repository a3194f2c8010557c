/*
 * Draws one cell of a lazy gift grid, looked up by index in a shared item list. The cell is a
 * tappable column with the icon, title and price. Tapping anywhere in the column passes that Gift
 * to onGiftClick.
 */
package com.miravel.app.ui.live

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.miravel.app.data.model.Gift
import com.miravel.app.util.toGiftUrl

/**
 * The items list must hold the same entries, in the same order, as the index functions in the grid
 * use.
 */
class GiftItemContent(val items: List<Any?>, val onGiftClick: (Gift) -> Unit) {
    // One grid cell: gift icon in a circle, its title and its price.
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The cast throws if the entry at this index is not a Gift, including when it is null.
        val gift = items[index] as Gift
        Column(
            modifier = Modifier.clickable { onGiftClick(gift) },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon sits in a 56 dp circle with a faint white fill. With 10 dp of padding on
            // each side, the image gets a 36 dp square.
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .background(Color.White.copy(alpha = 0.1f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The image URL is built from the gift's key, not from its title. The title is
                // used only as the accessibility description.
                AsyncImage(
                    model = gift.key.toGiftUrl(),
                    contentDescription = gift.title,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(10.dp),
                    contentScale = ContentScale.Fit,
                )
            }
            // The title is kept to one line so that long names do not change the cell height.
            Text(
                text = gift.title,
                modifier = Modifier.padding(top = 4.dp),
                fontSize = 11.sp,
                maxLines = 1,
            )
            // The price is shown as its default toString form, followed by a space and a fixed
            // symbol.
            Text(
                text = gift.price.toString() + " \u20bc",
                color = Color(0xFFFFEB3B),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
