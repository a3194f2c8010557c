/*
 * Reloads the feed only when the refresh trigger currently holds the feed route.
 */
package com.miravel.app.ui.navigation

import androidx.compose.runtime.State
import com.miravel.app.ui.feed.FeedViewModel

suspend fun refreshFeed(viewModel: FeedViewModel, refreshTrigger: State<String?>) {
    if (refreshTrigger.value == Screen.Feed.route) {
        viewModel.refresh()
    }
}
