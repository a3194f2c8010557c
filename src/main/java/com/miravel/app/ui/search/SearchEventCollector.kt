package com.miravel.app.ui.search

import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.miravel.app.data.model.User
import com.miravel.app.data.model.Video
import com.miravel.app.ui.components.VideoGridItem
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.util.UiEvent

@Composable
fun SearchScreen(
    onVideoClick: (Video) -> Unit,
    onUserClick: (User) -> Unit,
    onFollowClick: (Int) -> Unit,
    viewModel: SearchViewModel = hiltViewModel(),
    mainViewModel: MainViewModel
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on Unit, so one collector runs for as long as the screen stays composed.
    LaunchedEffect(Unit) {
        viewModel.eventFlow.collect { event ->
            if (event is UiEvent.ShowToast) {
                Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
            } else if (event is UiEvent.RequireLogin) {
                mainViewModel.showAuthPopup(true)
            }
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        TextField(
            value = uiState.query,
            onValueChange = viewModel::onQueryChange,
            modifier = Modifier.fillMaxWidth(),
        )
        LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.fillMaxSize()) {
            itemsIndexed(
                items = uiState.results,
                key = { index, item -> "${item.type}_$index" },
                span = { _, item -> GridItemSpan(if (item.type == "user") maxLineSpan else 1) },
            ) { index, item ->
                // Request the next page once the list is within five items of its end
                LaunchedEffect(index) {
                    // With 20 results, indices 15 through 19 qualify. The loading and hasMore
                    // checks keep several of those cells from each requesting the same page.
                    if (index >= uiState.results.size - 5 && !uiState.isLoadingMore && uiState.hasMore) {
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
        }
    }
}
