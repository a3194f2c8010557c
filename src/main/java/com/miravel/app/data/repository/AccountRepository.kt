/*
 * Turns the remote ApiService calls for profiles, settings, following, blocking, rewards and
 * reports into Kotlin Result values. Each suspend method makes its network call, checks the
 * response's success flag (and, for profiles, the user payload), and builds a failure from the
 * server's error or message text or a fallback string. Any Exception the call throws is caught and
 * returned as a failure instead of propagating. The class holds no state beyond the injected
 * ApiService, so its methods need no call order.
 */
package com.miravel.app.data.repository

import android.util.Log
import com.miravel.app.data.model.FollowRequest
import com.miravel.app.data.model.IdRequest
import com.miravel.app.data.model.ReportRequest
import com.miravel.app.data.model.RewardsResponse
import com.miravel.app.data.model.User
import com.miravel.app.data.model.UserSettings
import com.miravel.app.data.remote.ApiService
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccountRepository @Inject constructor(
    private val apiService: ApiService
) {
    suspend fun getUserProfile(): Result<User> {
        return try {
            val response = apiService.getUserProfile()
            // Both conditions are required: a response flagged successful but carrying no user
            // still becomes a failure, using the server error or the fallback.
            if (response.success && response.user != null) {
                Result.success(response.user)
            } else {
                Result.failure(Exception(response.error ?: "Failed to fetch profile"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getOtherUserProfile(username: String): Result<User> {
        return try {
            val response = apiService.getOtherUserProfile(username)
            if (response.success && response.user != null) {
                Result.success(response.user)
            } else {
                // Only an explicit true for denied picks the first fallback; a null or false
                // denied falls through to the second. Both branches prefer the server's message
                // field over error, unlike the own-profile call.
                if (response.denied == true) {
                    Result.failure(Exception(response.message ?: "Bu profil gizlidir"))
                } else {
                    Result.failure(Exception(response.message ?: "Profil tapılmadı"))
                }
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getSettings(): Result<UserSettings> {
        return try {
            val response = apiService.getSettings()
            // No success flag is checked here, so any parsed response counts as success. Only
            // thrown exceptions fail, and they are logged before being returned.
            Result.success(response)
        } catch (e: Exception) {
            Log.e("Miravel", "getSettings failed", e)
            Result.failure(e)
        }
    }

    suspend fun updateSettings(settings: UserSettings): Result<Unit> {
        return try {
            // Settings are saved in three separate requests, each tagged with its settings_tab.
            // Booleans are sent as strings, so true becomes "true".
            val privacyParams = mapOf(
                "settings_tab" to "privacy",
                "profile_visibility" to settings.profileVisibility,
                "allow_messages" to settings.allowMessages,
                "like_privacy" to settings.likePrivacy,
                "allow_comments" to settings.allowComments.toString(),
                "profile_videos_visible" to settings.profileVideosVisible.toString(),
                "profile_liked_visible" to settings.profileLikedVisible.toString(),
                "profile_history_visible" to settings.profileHistoryVisible.toString(),
                "profile_saved_visible" to settings.profileSavedVisible.toString(),
                "language" to settings.language
            )
            val res1 = apiService.updateSettings(privacyParams)
            
            val notifiParams = mapOf(
                "settings_tab" to "notifications",
                "notify_likes" to settings.notifyLikes.toString(),
                "notify_comments" to settings.notifyComments.toString(),
                "notify_follows" to settings.notifyFollows.toString(),
                "notify_messages" to settings.notifyMessages.toString()
            )
            // A false success flag does not stop the next request. A thrown exception does,
            // leaving the earlier tabs already saved and the later ones unsent.
            val res2 = apiService.updateSettings(notifiParams)

            val historyParams = mapOf(
                "settings_tab" to "history",
                "history_enabled" to settings.historyEnabled.toString()
            )
            val res3 = apiService.updateSettings(historyParams)

            if (res1.success && res2.success && res3.success) {
                Result.success(Unit)
            } else {
                // The message is the first non-null error in privacy, notifications, history
                // order. For example, if only the history call fails with error "e3", the failure
                // carries "e3".
                Result.failure(Exception(res1.error ?: res2.error ?: res3.error ?: "Failed to update settings"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * When callers omit city and age, the empty string and 0 are still sent to the server.
     */
    suspend fun updateProfile(firstName: String, lastName: String, bio: String, city: String = "", age: Int = 0): Result<Unit> {
        return try {
            val response = apiService.updateProfile(firstName, lastName, bio, city, age)
            if (response.success) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.error ?: "Failed to update profile"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun toggleFollow(userId: Int): Result<Unit> {
        return try {
            // The response says nothing about which state resulted, so callers must track follow
            // status themselves.
            val response = apiService.toggleFollow(FollowRequest(userId))
            if (response.success) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.error ?: "Failed to toggle follow"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun blockUser(userId: Int): Result<Unit> {
        return try {
            val response = apiService.blockUser(IdRequest(userId))
            if (response.success) { Result.success(Unit) } else { Result.failure(Exception(response.error)) }
        } catch (e: Exception) { Result.failure(e) }
    }

    suspend fun getSuggestedUsers(): Result<List<User>> {
        return try {
            val response = apiService.getSuggestedUsers()
            if (response.success) {
                // Items whose toUser() yields null are dropped. With 5 items, 2 of which cannot be
                // mapped, the result holds 3 users.
                val users = response.items.mapNotNull { it.toUser() }
                Result.success(users)
            } else {
                // The server's error text is not used here; every unsuccessful response gives this
                // fixed message.
                Result.failure(Exception("Failed to fetch suggested users"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getRewards(): Result<RewardsResponse> {
        return try {
            val response = apiService.getRewards()
            if (response.success) {
                // The whole response is returned rather than an extracted field, so callers read
                // the reward data from it directly.
                Result.success(response)
            } else {
                Result.failure(Exception(response.error ?: "Failed to fetch rewards"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun report(videoId: Int, reason: String): Result<Unit> {
        return try {
            // The report target type is fixed to "video", and the numeric id is sent as a string,
            // so 42 becomes "42".
            val response = apiService.report(ReportRequest("video", videoId.toString(), reason))
            if (response.success) { Result.success(Unit) } else { Result.failure(Exception(response.error)) }
        } catch (e: Exception) { Result.failure(e) }
    }
}
