/*
 * Wraps a page of search items with the success and has_more flags.
 */
package com.miravel.app.data.model

import com.google.gson.annotations.SerializedName

data class SearchResponse(
    val success: Boolean,
    val items: List<SearchItem>,
    @SerializedName("has_more") val hasMore: Boolean
)
