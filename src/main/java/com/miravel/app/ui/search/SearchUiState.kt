/*
 * Holds the search screen's query, tab, results, loading flags and error as one immutable state.
 */
package com.miravel.app.ui.search

import com.miravel.app.data.model.SearchItem

/**
 * hasMore starts true, so the results grid may ask for more pages until it is cleared.
 */
data class SearchUiState(
    val query: String = "",
    val selectedTab: Int = 0,
    val results: List<SearchItem> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val error: String? = null,
)
