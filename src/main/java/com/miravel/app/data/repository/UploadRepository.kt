/*
 * Wraps the two upload calls of ApiService so that callers get a Result instead of a thrown
 * exception or an unsuccessful response body. The video upload takes every form field as a ready
 * multipart part. The slideshow upload builds its text parts itself from plain strings and passes
 * the image parts through unchanged. Both methods map the response the same way: a true success
 * flag gives a success carrying the whole response. A false flag gives a failure with the server's
 * error text, or "Upload failed" when that is null, and any thrown Exception also becomes a
 * failure.
 */
package com.miravel.app.data.repository

import com.miravel.app.data.model.VideoResponse
import com.miravel.app.data.remote.ApiService
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UploadRepository @Inject constructor(
    private val apiService: ApiService
) {
    /**
     * Callers must already have named each part; this method forwards them as given.
     */
    suspend fun uploadVideo(
        title: okhttp3.MultipartBody.Part,
        description: okhttp3.MultipartBody.Part,
        hashtags: okhttp3.MultipartBody.Part,
        allowComments: okhttp3.MultipartBody.Part,
        allowDownload: okhttp3.MultipartBody.Part,
        video: okhttp3.MultipartBody.Part
    ): Result<VideoResponse> {
        // Any Exception thrown by the API call is returned as a failure rather than rethrown.
        return try {
            val response = apiService.uploadVideo(
                title = title,
                description = description,
                hashtags = hashtags,
                allowComments = allowComments,
                allowDownload = allowDownload,
                video = video
            )
            if (response.success) {
                Result.success(response)
            } else {
                Result.failure(Exception(response.error ?: "Upload failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun uploadSlideshow(
        title: String,
        description: String,
        hashtags: String,
        allowComments: String,
        allowDownload: String,
        images: List<okhttp3.MultipartBody.Part>
    ): Result<VideoResponse> {
        return try {
            // These names (title, description, hashtags, allow_comments, allow_download) are the
            // form field names the server receives, and the two allow flags travel as text, not
            // booleans.
            val titlePart = okhttp3.MultipartBody.Part.createFormData("title", title)
            val descriptionPart = okhttp3.MultipartBody.Part.createFormData("description", description)
            val hashtagsPart = okhttp3.MultipartBody.Part.createFormData("hashtags", hashtags)
            val allowCommentsPart = okhttp3.MultipartBody.Part.createFormData("allow_comments", allowComments)
            val allowDownloadPart = okhttp3.MultipartBody.Part.createFormData("allow_download", allowDownload)
            
            val response = apiService.uploadSlideshow(
                title = titlePart,
                description = descriptionPart,
                hashtags = hashtagsPart,
                allowComments = allowCommentsPart,
                allowDownload = allowDownloadPart,
                images = images
            )
            if (response.success) {
                Result.success(response)
            } else {
                Result.failure(Exception(response.error ?: "Upload failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
