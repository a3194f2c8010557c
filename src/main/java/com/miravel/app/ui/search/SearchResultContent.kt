package com.miravel.app.ui.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.miravel.app.data.model.SearchItem
import com.miravel.app.data.model.User
import com.miravel.app.data.model.Video
import com.miravel.app.ui.components.VideoGridItem

/**
 * One cell of the search grid: a video thumbnail or a user row, by the item's type.
 */
@Composable
fun SearchResultContent(
    results: List<SearchItem>,
    index: Int,
    uiState: SearchUiState,
    viewModel: SearchViewModel,
    onVideoClick: (Video) -> Unit,
    onUserClick: (User) -> Unit,
    onFollowClick: (Int) -> Unit
) {
    // index must be below results.size, so the grid's item count has to match this list.
    val item = results[index]
    // Request the next page once the list is within five items of its end
    LaunchedEffect(index) {
        // With 20 results, indices 15 through 19 qualify. The loading and hasMore
        // checks keep several of those cells from each requesting the same page.
        if (index >= results.size - 5 && !uiState.isLoadingMore && uiState.hasMore) {
            // uiState is read when the effect starts. A cell already past this point does not
            // recheck when hasMore or isLoadingMore change.
            viewModel.loadMore()
        }
    }
    // An unknown type or a failed conversion draws nothing but still takes its grid
    // cell.
    when (item.type) {
        "video" -> item.toVideo()?.let { video ->
            VideoGridItem(video, { onVideoClick(video) })
        }
        "user" -> item.toUser()?.let { user ->
            UserItem(user, { onUserClick(user) }, { onFollowClick(user.id) })
        }
    }
}
