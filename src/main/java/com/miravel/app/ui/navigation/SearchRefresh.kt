package com.miravel.app.ui.navigation

import androidx.compose.runtime.State
import com.miravel.app.ui.search.SearchViewModel

suspend fun refreshSearch(viewModel: SearchViewModel, refreshTrigger: State<String?>) {
    if (refreshTrigger.value == Screen.Search.route) {
        // Reloads the tab already shown (re-selecting it would be ignored by onTabSelected).
        viewModel.refresh()
    }
}
