/*
 * Runs one paged search request and wraps the outcome in a Result, turning thrown exceptions and
 * unsuccessful responses into failures.
 */
package com.miravel.app.data.repository

import com.miravel.app.data.model.SearchResponse
import com.miravel.app.data.remote.ApiService
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SearchRepository @Inject constructor(
    private val apiService: ApiService
) {
    /**
     * The defaults ask for the top tab with no filter or sort and the first 20 items. Offset 40
     * with limit 20 asks for items 41 to 60.
     */
    suspend fun search(
        query: String,
        tab: String = "top",
        filterType: String? = null,
        sortBy: String? = null,
        limit: Int = 20,
        offset: Int = 0
    ): Result<SearchResponse> {
        return try {
            val response = apiService.search(
                query = query,
                tab = tab,
                filterType = filterType,
                sortBy = sortBy,
                limit = limit,
                offset = offset
            )
            if (response.success) {
                Result.success(response)
            } else {
                // The response's own error details are not read, so every unsuccessful search
                // fails with the same fixed message.
                Result.failure(Exception("Search failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
