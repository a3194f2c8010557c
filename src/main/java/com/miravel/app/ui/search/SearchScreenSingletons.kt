/*
 * Supplies the fixed pieces of the search screen's interface as reusable composable lambdas. Four
 * of them take LazyGridItemScope as receiver, so they can be passed directly as item content in a
 * lazy grid: a loading spinner, an empty-result message, a load-more spinner and a bottom spacer.
 * The rest take no receiver and fit the placeholder and icon slots of a search field.
 */
package com.miravel.app.ui.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miravel.app.ui.theme.TikTokRed

// Composable functions used by SearchScreen, stored as top-level `internal val`
// singletons so their lambda instances are created once and reused instead of being
// re-allocated on every recomposition.

internal val emptyContent: @Composable () -> Unit = {}

/**
 * The fixed 300 dp height reserves a large area, so the spinner sits centered in it instead of at
 * the top.
 */
internal val loadingItem: @Composable LazyGridItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(300.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = TikTokRed)
    }
}

/**
 * Padding comes before fillMaxWidth, so the text spans the full width minus 64 dp on each side and
 * is centered inside that.
 */
internal val emptyResultText: @Composable LazyGridItemScope.() -> Unit = {
    Text(
        text = "Heç bir nəticə tapılmadı",
        color = Color.Gray,
        modifier = Modifier
            .padding(64.dp)
            .fillMaxWidth(),
        textAlign = TextAlign.Center
    )
}

/**
 * A 24 dp spinner with 16 dp padding makes a compact 56 dp tall row.
 */
internal val loadMoreIndicator: @Composable LazyGridItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = TikTokRed,
            modifier = Modifier.size(24.dp)
        )
    }
}

/**
 * Only the height is set, so the spacer adds 80 dp of empty space.
 */
internal val bottomSpacer: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(80.dp))
}

internal val searchPlaceholder: @Composable () -> Unit = {
    Text("Axtar...", color = Color.Gray, fontSize = 14.sp)
}

/**
 * A null contentDescription marks the icon as decorative, so accessibility services skip it.
 */
internal val searchIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Search,
        contentDescription = null,
        tint = Color.Gray,
        modifier = Modifier.size(20.dp)
    )
}

/**
 * Unlike searchIcon, it has a description, so accessibility services announce it.
 */
internal val filterIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.FilterList,
        contentDescription = "Filter",
        tint = Color.White,
        modifier = Modifier.padding(10.dp)
    )
}
