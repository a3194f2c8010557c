/*
 * Renders a search page as a single three-column lazy grid, where the search bar, tab row, status
 * messages, results and a trailing spacer are all grid items. Full-width rows span all three
 * columns. SearchScreen reads everything from the view model's uiState flow. It sends query edits,
 * tab taps and pull-to-refresh back to the view model, and passes one-off events from
 * viewModel.events to a SearchEventCollector built with the context and MainViewModel. SearchBar
 * draws the rounded query field with a round filter button beside it. UserItem draws one user row
 * with an avatar, name, optional bio, follower count and a follow button.
 */
package com.miravel.app.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miravel.app.R
import com.miravel.app.data.model.User
import com.miravel.app.data.model.Video
import com.miravel.app.ui.components.AsyncAvatar
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.ui.theme.TikTokRed

// ─── Search Screen ────────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchScreen(
    viewModel: SearchViewModel,
    mainViewModel: MainViewModel,
    onVideoClick: (Video) -> Unit,
    onUserClick: (User) -> Unit,
    onFollowClick: (Int) -> Unit = {}
) {
    // Collected as Compose state, so each new uiState emission recomposes the whole grid from that
    // one snapshot.
    val uiState by viewModel.uiState.collectAsState()
    // Tab titles in order. A title's position is the index compared with uiState.selectedTab and
    // passed to onTabSelected, and index 1 is the tab that makes every result full width below.
    val tabs = listOf(stringResource(R.string.results), stringResource(R.string.users), stringResource(R.string.trend), stringResource(R.string.new_tab))
    val context = LocalContext.current
    // Remembered so the scroll position survives the recompositions that every state update
    // causes.
    val gridState = rememberLazyGridState()
    val pullToRefreshState = rememberPullToRefreshState()
    // True from a pull until the search it starts has finished loading.
    var isRefreshing by remember { mutableStateOf(false) }
    // Reruns whenever either key changes and lowers the flag whenever loading is false at that
    // moment, so the refresh indicator only stays up while uiState.isLoading is true.
    LaunchedEffect(isRefreshing, uiState.isLoading) { if (!uiState.isLoading) isRefreshing = false }

    // Keyed on the events flow, so collection restarts only when the view model hands out a
    // different flow, not on each recomposition.
    LaunchedEffect(viewModel.events) {
        // Collection is cancelled when SearchScreen leaves composition, so events arriving after
        // that are not handled here.
        viewModel.events.collect(SearchEventCollector(context, mainViewModel))
    }

    // The grid fills the Box and the refresh indicator is drawn over it. A pull sets isRefreshing
    // before calling refresh(), which shows the indicator at once.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .pullToRefresh(isRefreshing, pullToRefreshState) { isRefreshing = true; viewModel.refresh() }
    ) {
        // Three fixed columns with 1dp gaps, so one-column results form a tile grid, and every
        // non-result row uses a span of 3 to take the full width.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxSize(),
            state = gridState,
            contentPadding = PaddingValues(1.dp),
            verticalArrangement = Arrangement.spacedBy(1.dp),
            horizontalArrangement = Arrangement.spacedBy(1.dp)
        ) {
            // Arama çubuğu — tam genişlik
            item(span = { GridItemSpan(3) }) {
                // The search bar is a grid item rather than a fixed header, so it scrolls away
                // with the results.
                SearchBar(
                    query = uiState.query,
                    onQueryChange = viewModel::onQueryChange
                )
            }

            // Sekmeler — tam genişlik
            item(span = { GridItemSpan(3) }) {
                // The indicator reads tabPositions[uiState.selectedTab], so selectedTab must stay
                // within 0..3 (the four titles) or the lookup throws.
                TabRow(
                    selectedTabIndex = uiState.selectedTab,
                    modifier = Modifier.height(44.dp),
                    containerColor = MaterialTheme.colorScheme.background,
                    contentColor = TikTokRed,
                    indicator = { tabPositions ->
                        TabRowDefaults.SecondaryIndicator(
                            Modifier.tabIndicatorOffset(tabPositions[uiState.selectedTab]),
                            height = 2.dp,
                            color = TikTokRed
                        )
                    },
                    divider = emptyContent
                ) {
                    // The selected tab is shown in both bold and red, and the same index check
                    // drives the selected flag.
                    tabs.forEachIndexed { index, title ->
                        Tab(
                            selected = uiState.selectedTab == index,
                            onClick = { viewModel.onTabSelected(index) },
                            text = {
                                Text(
                                    title,
                                    fontSize = 13.sp,
                                    fontWeight = if (uiState.selectedTab == index) FontWeight.Bold else FontWeight.Normal,
                                    color = if (uiState.selectedTab == index) TikTokRed else MaterialTheme.colorScheme.onSurface
                                )
                            }
                        )
                    }
                }
            }

            // İlk yükleme
            if (uiState.isLoading && uiState.results.isEmpty()) {
                // The spinner shows only when loading with nothing to display, so a reload over
                // existing results keeps the old results visible instead.
                item(span = { GridItemSpan(3) }, content = loadingItem)
            }

            // Hata durumu
            if (uiState.error != null) {
                item(span = { GridItemSpan(3) }) {
                    // The !! relies on the null check just above. The error row is added
                    // alongside, not instead of, any results that follow.
                    Text(uiState.error!!, modifier = Modifier.padding(32.dp).fillMaxWidth(), color = MaterialTheme.colorScheme.primary, textAlign = TextAlign.Center)
                }
            }

            // Boş durum
            if (!uiState.isLoading && uiState.results.isEmpty() && uiState.query.isNotBlank()) {
                // Shown only when not loading, with no results and a non-blank query, so an empty
                // query leaves nothing under the tabs. The result items after this are keyed by
                // type, id and position, so two results sharing a type and id still get distinct
                // keys. A result spans the full row when its type is "user" or tab 1 is selected,
                // and otherwise takes one column.
                item(span = { GridItemSpan(3) }, content = emptyResultText)
            }

            // Sonuç listesi
            itemsIndexed(
                items = uiState.results,
                key = { idx, r -> "${r.type}_${r.id}_${idx}" },
                span = { _, r -> GridItemSpan(if (r.type == "user" || uiState.selectedTab == 1) 3 else 1) }
            ) { index, _ ->
                SearchResultContent(uiState.results, index, uiState, viewModel, onVideoClick, onUserClick, onFollowClick)
            }

            // Daha fazla yükleniyor
            if (uiState.isLoadingMore) {
                // Placed after the results, so the paging spinner appears at the end of the list.
                item(span = { GridItemSpan(3) }, content = loadMoreIndicator)
            }

            // Liste sonu — tam genişlik
            item(span = { GridItemSpan(3) }, content = bottomSpacer)
        }

        // Driven by this screen's own isRefreshing flag, not by uiState directly, and aligned to
        // the top centre over the grid.
        PullToRefreshDefaults.Indicator(
            state = pullToRefreshState,
            isRefreshing = isRefreshing,
            modifier = Modifier.align(Alignment.TopCenter),
            containerColor = MaterialTheme.colorScheme.background,
            color = TikTokRed
        )
    }
}

// ─── Üst Arama Çubuğu ────────────────────────────────────────────────────────

@Composable
fun SearchBar(query: String, onQueryChange: (String) -> Unit) {
    // The text field takes the remaining width after the 12dp spacer and the 40dp filter circle.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fully controlled: each keystroke goes to onQueryChange, and the new text only appears
        // once the caller passes an updated query back in.
        TextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier.weight(1f).height(46.dp),
            placeholder = searchPlaceholder,
            leadingIcon = searchIcon,
            singleLine = true,
            shape = RoundedCornerShape(24.dp),
            colors = TextFieldDefaults.colors(
                focusedTextColor = Color.White,
                unfocusedTextColor = Color.White,
                focusedContainerColor = Color(0xFF2F2F2F),
                unfocusedContainerColor = Color(0xFF2F2F2F),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                cursorColor = TikTokRed
            )
        )
        Spacer(Modifier.width(12.dp))
        // A 40dp circle in the same grey as the field, holding the filter icon.
        Surface(
            modifier = Modifier.size(40.dp).clickable { },
            shape = CircleShape,
            color = Color(0xFF2F2F2F),
            content = filterIcon
        )
    }
}

// ─── Kullanıcı Satırı ────────────────────────────────────────────────────────

@Composable
fun UserItem(
    user: User,
    onClick: () -> Unit = {},
    onFollowClick: () -> Unit = {}
) {
    // Clicking anywhere on the row calls onClick, while the follow button consumes its own clicks
    // and calls onFollowClick instead.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncAvatar(
            url = user.profilePicture,
            modifier = Modifier.size(56.dp)
        )
        // Weight 1f lets the text column take the space between the avatar and the button, so a
        // long name cannot push the button off the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = user.username,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // The bio line appears only when the bio is neither null nor blank, and it is cut to
            // one line.
            if (!user.bio.isNullOrBlank()) {
                Text(
                    text = user.bio,
                    color = Color.Gray,
                    fontSize = 13.sp,
                    maxLines = 1
                )
            }
            // The count is printed as is, so 1500 followers shows as "1500 izləyici" with no
            // shortening.
            Text(
                text = "${user.followersCount} izləyici",
                color = Color.Gray,
                fontSize = 12.sp
            )
        }
        // The grey or red colour only reflects user.isFollowed. Tapping does not change it here
        // and only calls onFollowClick, so the label updates once the caller supplies a changed
        // User.
        Button(
            onClick = onFollowClick,
            modifier = Modifier.height(36.dp),
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (user.isFollowed) Color(0xFF2F2F2F) else TikTokRed
            ),
            contentPadding = PaddingValues(horizontal = 16.dp)
        ) {
            // The label follows the same isFollowed flag as the button colour.
            Text(
                if (user.isFollowed) "İzlənilir" else "İzlə",
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
