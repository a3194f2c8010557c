/*
 * Wraps the live-stream calls of ApiService into Result or Boolean values that callers can branch
 * on without catching exceptions. Each method makes one request, and both a thrown exception and a
 * response whose success flag is false become a failure. stopLive reduces both failure cases to
 * false.
 */
package com.miravel.app.data.repository

import com.miravel.app.data.model.LiveStream
import com.miravel.app.data.model.StartLiveRequest
import com.miravel.app.data.model.StartLiveResponse
import com.miravel.app.data.remote.ApiService
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LiveRepository @Inject constructor(
    private val apiService: ApiService
) {
    suspend fun getLiveStreams(): Result<List<LiveStream>> {
        return try {
            val response = apiService.getLiveStreams()
            if (response.success) {
                Result.success(response.lives)
            } else {
                // When the server sends no error text, this fixed message is used, so the failure
                // always carries a readable message.
                Result.failure(Exception(response.error ?: "Failed to load live streams"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun startLive(userId: Int, streamId: String, title: String): Result<StartLiveResponse> {
        return try {
            val request = StartLiveRequest(userId, streamId, title)
            val response = apiService.startLive(request)
            if (response.success) {
                // The whole response is passed on, not one field of it, so the caller gets
                // everything startLive sent back.
                Result.success(response)
            } else {
                Result.failure(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Unlike the other methods, this one reports only true or false, so the cause of a failure is
     * lost.
     */
    suspend fun stopLive(): Boolean {
        return try {
            apiService.stopLive().success
        } catch (e: Exception) {
            false
        }
    }
}
