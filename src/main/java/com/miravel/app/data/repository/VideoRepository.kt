/*
 * Wraps the app's video-related ApiService calls in Kotlin Result values: feeds, tags, history,
 * saved videos, playlists, profile tabs, video details, comments, likes, saves, views, reports,
 * shares, follows, pins and deletes. Each method builds any request body or query value, awaits
 * the ApiService call, then checks the response's success flag. A true flag becomes
 * Result.success, and a false one becomes Result.failure carrying the server's error text or a
 * fixed fallback message. Any Exception thrown by the call is caught and returned as
 * Result.failure. The only state is the injected apiService, so the methods do not depend on each
 * other or on call order, and getTags is the one that turns a false flag into an empty success.
 */
package com.miravel.app.data.repository

import android.util.Log
import com.miravel.app.data.model.CommentLikeRequest
import com.miravel.app.data.model.CommentLikeResponse
import com.miravel.app.data.model.CommentRequest
import com.miravel.app.data.model.CommentResponse
import com.miravel.app.data.model.LikeResponse
import com.miravel.app.data.model.PlaylistResponse
import com.miravel.app.data.model.ProfileResponse
import com.miravel.app.data.model.SaveRequest
import com.miravel.app.data.model.SaveResponse
import com.miravel.app.data.model.Tag
import com.miravel.app.data.model.VideoDetailsResponse
import com.miravel.app.data.model.VideoResponse
import com.miravel.app.data.remote.ApiService
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton scope gives every injection point the same instance, which holds nothing but
 * apiService.
 */
@Singleton
class VideoRepository @Inject constructor(
    private val apiService: ApiService
) {
    /**
     * feed, limit, userId, seedId and excludedIds are forwarded as-is apart from the excluded-ID
     * list, with defaults of "foryou" and 10.
     */
    suspend fun getVideos(
        page: Int, 
        feed: String = "foryou",
        limit: Int = 10, 
        userId: Int? = null,
        seedId: Int? = null,
        excludedIds: List<Int>? = null
    ): Result<VideoResponse> {
        return try {
            // A null or empty list both become null. A list such as [4, 9, 15] becomes the single
            // string "4,9,15".
            val excludeIdsStr = excludedIds?.takeIf { it.isNotEmpty() }?.joinToString(",")
            Log.d("Miravel", "DEBUG: Repository: getVideos(page=$page, feed=$feed, excludeIds=$excludeIdsStr)")
            
            // seedId reaches the API under the name seedVideoId, and the joined exclusion string
            // goes in as excludeIds.
            val response = apiService.getVideos(
                page = page, 
                feed = feed, 
                limit = limit, 
                userId = userId,
                seedVideoId = seedId,
                excludeIds = excludeIdsStr
            )
            
            if (response.success) {
                Result.success(response)
            } else {
                // A false flag with no error text still fails, using the generic "API Error"
                // message.
                val errorMsg = response.error ?: "API Error"
                Log.e("Miravel", "Repository: getVideos success=false. Error: $errorMsg")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            // The throwable is logged with its stack trace before being handed back unchanged
            // inside the failure.
            Log.e("Miravel", "Repository: getVideos Exception", e)
            Result.failure(e)
        }
    }

    suspend fun getTags(): Result<List<Tag>> {
        return try {
            val response = apiService.getTags()
            if (response.success) {
                // Only the tag list is returned, and the rest of the response is dropped.
                Result.success(response.tags)
            } else {
                // A false flag is reported as success with no tags, so callers see the same result
                // as a server that has no tags.
                Result.success(emptyList())
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getHistory(): Result<VideoResponse> {
        return try {
            // History, saved videos and playlists share one pattern: the whole response is
            // returned on success, otherwise the server error or "API Error".
            val response = apiService.getHistory()
            if (response.success) {
                Result.success(response)
            } else {
                Result.failure(Exception(response.error ?: "API Error"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getSavedVideos(): Result<VideoResponse> {
        return try {
            val response = apiService.getSavedVideos()
            if (response.success) {
                Result.success(response)
            } else {
                Result.failure(Exception(response.error ?: "API Error"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getPlaylists(): Result<PlaylistResponse> {
        return try {
            val response = apiService.getPlaylists()
            if (response.success) {
                Result.success(response)
            } else {
                Result.failure(Exception(response.error ?: "API Error"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Use Get Other User Profile for profile videos
    suspend fun getProfileVideos(username: String, tab: String, page: Int): Result<ProfileResponse> {
        return try {
            val limit = 12 // Page size used to turn the page number into an offset
            // Page numbers start at 1, so page 1 gives offset 0 and page 3 gives (3 - 1) * 12 =
            // 24; page 0 would give -12. Only the offset is sent to getOtherUserProfile, not the
            // limit.
            val offset = (page - 1) * limit
            val response = apiService.getOtherUserProfile(username, tab, offset)
            if (response.success) {
                Result.success(response)
            } else {
                // This response's failure text is read from message rather than error, with its
                // own fallback wording.
                Result.failure(Exception(response.message ?: "Failed to load profile videos"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getVideoDetails(slug: String, videoId: Int? = null): Result<VideoDetailsResponse> {
        return try {
            Log.d("Miravel", "DEBUG: Repository: Fetching video details for slug: '$slug', id: $videoId")
            // videoId is optional and is passed alongside the slug, defaulting to null.
            val response = apiService.getVideoDetails(slug, videoId)
            Log.d("Miravel", "DEBUG: Repository: Success for '$slug' / $videoId. Success field: ${response.success}")
            
            if (response.success) {
                Result.success(response)
            } else {
                val errorMsg = response.error ?: "API Error"
                Log.e("Miravel", "DEBUG: Repository: API returned success=false for '$slug'. Error: $errorMsg")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: retrofit2.HttpException) {
            // The error body is read here only so it can be logged. An OkHttp body can be read
            // once, so it is no longer available from the returned exception's response.
            val errorBody = e.response()?.errorBody()?.string()
            Log.e("Miravel", "DEBUG: Repository: HTTP Exception for '$slug'. Code: ${e.code()}, Message: ${e.message()}")
            Log.e("Miravel", "DEBUG: Repository: Error Body: $errorBody")
            Result.failure(e)
        } catch (e: Exception) {
            // Any other Exception, such as a parsing or connection failure, is logged with the
            // slug and returned as is.
            Log.e("Miravel", "DEBUG: Repository: General Exception fetching '$slug'", e)
            Result.failure(e)
        }
    }

    suspend fun getComments(videoId: Int): Result<CommentResponse> {
        return try {
            val response = apiService.getComments(videoId)
            if (response.success) Result.success(response)
            else Result.failure(Exception(response.error ?: "API Error"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun addComment(videoId: Int, comment: String, parentId: Int? = null): Result<CommentResponse> {
        return try {
            // parentId is placed in the request body unchanged and defaults to null.
            val response = apiService.addComment(CommentRequest(videoId, comment, parentId))
            if (response.success) Result.success(response)
            else Result.failure(Exception(response.error ?: "Failed to add comment"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun toggleCommentLike(commentId: Int): Result<CommentLikeResponse> {
        return try {
            // The comment ID is wrapped in a CommentLikeRequest body, whereas toggleLike below
            // passes the raw videoId to the API.
            val response = apiService.toggleCommentLike(CommentLikeRequest(commentId))
            if (response.success) Result.success(response)
            else Result.failure(Exception(response.error ?: "Failed to toggle comment like"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun toggleLike(videoId: Int): Result<LikeResponse> {
        return try {
            val response = apiService.toggleLike(videoId)
            if (response.success) Result.success(response)
            else Result.failure(Exception(response.error ?: "Failed to toggle like"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun trackView(
        videoId: Int, 
        watchSeconds: Int, 
        completed: Boolean, 
        skipped: Boolean
    ): Result<Unit> {
        return try {
            // The request uses snake_case field names, so the values are mapped explicitly here
            // from the camelCase parameters.
            val request = com.miravel.app.data.model.TrackViewRequest(
                video_id = videoId,
                watch_seconds = watchSeconds,
                completed = completed,
                skipped = skipped
            )
            val response = apiService.trackView(request)
            // On success the response body is discarded and only Unit is returned. On failure
            // response.error is used directly, with no fallback text.
            if (response.success) Result.success(Unit)
            else Result.failure(Exception(response.error))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }


    suspend fun toggleSave(videoId: Int): Result<SaveResponse> {
        return try {
            // toggleSave sends a SaveRequest body and returns the full SaveResponse to the caller.
            val response = apiService.toggleSave(SaveRequest(videoId))
            if (response.success) Result.success(response)
            else Result.failure(Exception(response.error ?: "Failed to toggle save"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun report(videoId: Int, reason: String): Result<Unit> {
        return try {
            // Reports are always filed with targetType "video" and a string ID, so videoId 42 is
            // sent as "42".
            val request = com.miravel.app.data.model.ReportRequest(
                targetType = "video",
                targetId = videoId.toString(),
                reason = reason
            )
            val response = apiService.report(request)
            if (response.success) Result.success(Unit)
            else Result.failure(Exception(response.error))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun notInterested(videoId: Int): Result<Unit> {
        return try {
            // notInterested, share and deleteVideo all wrap the ID in VideoIdRequest. Like report,
            // trackView and toggleFollow, notInterested and share build their failure directly
            // from response.error.
            val response = apiService.notInterested(com.miravel.app.data.model.VideoIdRequest(videoId))
            if (response.success) Result.success(Unit)
            else Result.failure(Exception(response.error))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun share(videoId: Int): Result<Unit> {
        return try {
            val response = apiService.share(com.miravel.app.data.model.VideoIdRequest(videoId))
            if (response.success) Result.success(Unit)
            else Result.failure(Exception(response.error))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun toggleFollow(userId: Int): Result<Unit> {
        return try {
            // The user ID is wrapped in FollowRequest, and success returns Unit regardless of the
            // resulting follow state.
            val response = apiService.toggleFollow(com.miravel.app.data.model.FollowRequest(userId))
            if (response.success) Result.success(Unit)
            else Result.failure(Exception(response.error))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun togglePin(videoId: Int): Result<Unit> {
        return try {
            // togglePin wraps the video ID in the generic IdRequest rather than VideoIdRequest.
            val response = apiService.togglePin(com.miravel.app.data.model.IdRequest(videoId))
            if (response.success) Result.success(Unit)
            else Result.failure(Exception(response.error ?: "API Error"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun deleteVideo(videoId: Int): Result<Unit> {
        return try {
            // Deletion reports only success or failure. Any change to local lists after a deletion
            // is up to the caller.
            val response = apiService.deleteVideo(com.miravel.app.data.model.VideoIdRequest(videoId))
            if (response.success) Result.success(Unit)
            else Result.failure(Exception(response.error ?: "API Error"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
