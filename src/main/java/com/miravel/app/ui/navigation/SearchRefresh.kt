package com.miravel.app.ui.navigation

import androidx.compose.runtime.State
import com.miravel.app.ui.search.SearchViewModel

suspend fun refreshSearch(viewModel: SearchViewModel, refreshTrigger: State<String?>) {
    if (refreshTrigger.value == Screen.Search.route) {
        // Re-selecting the tab already shown makes the view model reload that tab's content.
        viewModel.onTabSelected(viewModel.uiState.value.selectedTab)
    }
}
