/*
 * Fetches stories and sends like and view events for a single story, each through one ApiService
 * call wrapped in a Result. getStories fails only when an exception is thrown. The two event
 * methods also fail when the response reports no success. On success they return Unit and pass on
 * no response data.
 */
package com.miravel.app.data.repository

import com.miravel.app.data.model.IdRequest
import com.miravel.app.data.model.Story
import com.miravel.app.data.model.VideoIdRequest
import com.miravel.app.data.remote.ApiService
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StoryRepository @Inject constructor(
    private val apiService: ApiService
) {
    /**
     * Fetch stories. An unsuccessful response yields an empty list.
     */
    suspend fun getStories(): Result<List<Story>> {
        return try {
            val response = apiService.getStories()
            if (response.success) {
                Result.success(response.stories)
            } else {
                // A caller sees an empty feed here rather than an error, so it cannot tell this
                // case apart from a server that has no stories.
                Result.success(emptyList())
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Only the story id is sent, with no current like state, so the request itself does not say
     * whether to like or unlike.
     */
    suspend fun toggleLike(storyId: Int): Result<Unit> {
        return try {
            // Story likes are sent as a VideoIdRequest
            val response = apiService.toggleStoryLike(VideoIdRequest(storyId))
            if (response.success) Result.success(Unit)
            else Result.failure(Exception("Failed to like story"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun trackView(storyId: Int): Result<Unit> {
        return try {
            // Unlike the like call above, view tracking wraps the id in an IdRequest, though both
            // carry only the story id.
            val response = apiService.trackStoryView(IdRequest(storyId))
            if (response.success) Result.success(Unit)
            else Result.failure(Exception("Failed to track view"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
