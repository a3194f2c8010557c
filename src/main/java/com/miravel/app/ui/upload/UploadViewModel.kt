/*
 * Holds the state of an upload form for either one video or a slideshow of images, and sends it
 * through UploadRepository. Each input is a private MutableStateFlow exposed read-only and changed
 * by the matching on...Changed or on...Selected method, while publish picks the video or image
 * path from uploadType. Both paths copy the chosen content URIs into cache files on the IO
 * dispatcher, build multipart parts, call the repository and delete the copies once it returns.
 * They then set uploadSuccess, isUploading and uploadProgress. A successful upload or a change of
 * upload type clears the form, but the two allow flags keep their values.
 */
package com.miravel.app.ui.upload

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.miravel.app.data.repository.UploadRepository
import com.miravel.app.util.UiEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Hilt supplies the repository and the Application, and AndroidViewModel exposes the application
 * context used for the content resolver and cacheDir.
 */
@HiltViewModel
class UploadViewModel @Inject constructor(
    private val repository: UploadRepository,
    application: Application
) : AndroidViewModel(application) {

    private val _videoUri = MutableStateFlow<Uri?>(null)
    val videoUri: StateFlow<Uri?> = _videoUri

    private val _imageUris = MutableStateFlow<List<Uri>>(emptyList())
    val imageUris: StateFlow<List<Uri>> = _imageUris

    /**
     * publish tests for exactly 0, so any other value, such as 1 or 2, takes the image path.
     */
    private val _uploadType = MutableStateFlow(0) // 0 = video, otherwise images
    val uploadType: StateFlow<Int> = _uploadType

    private val _title = MutableStateFlow("")
    val title: StateFlow<String> = _title

    private val _description = MutableStateFlow("")
    val description: StateFlow<String> = _description

    private val _hashtags = MutableStateFlow("")
    val hashtags: StateFlow<String> = _hashtags

    private val _allowComments = MutableStateFlow(true)
    val allowComments: StateFlow<Boolean> = _allowComments

    private val _allowDownload = MutableStateFlow(true)
    val allowDownload: StateFlow<Boolean> = _allowDownload

    private val _isUploading = MutableStateFlow(false)
    val isUploading: StateFlow<Boolean> = _isUploading

    /**
     * Only two values are ever set: 0.1 when a publish starts and 1 when it ends, after success or
     * failure alike.
     */
    private val _uploadProgress = MutableStateFlow(0f)
    val uploadProgress: StateFlow<Float> = _uploadProgress

    /**
     * null means there is no result to show. It becomes true or false after a publish and returns
     * to null when a new video or new images are picked.
     */
    private val _uploadSuccess = MutableStateFlow<Boolean?>(null)
    val uploadSuccess: StateFlow<Boolean?> = _uploadSuccess

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped, and emit
     * suspends the upload coroutine until active collectors have received it.
     */
    private val _events = MutableSharedFlow<com.miravel.app.util.UiEvent>()
    val events: SharedFlow<UiEvent> = _events.asSharedFlow()

    /**
     * Switching type discards any selection and text, so a video and images are never pending
     * together.
     */
    fun onUploadTypeChanged(type: Int) {
        _uploadType.value = type
        resetForm()
    }

    /**
     * For example, 15 picked URIs keep the first 12 in the order they were picked.
     */
    fun onImagesSelected(uris: List<Uri>) {
        // At most 12 images per slideshow
        _imageUris.value = uris.take(12)
        _uploadSuccess.value = null
    }

    /**
     * A null uri clears the selection, after which publishVideo returns without changing any
     * state.
     */
    fun onVideoSelected(uri: Uri?) {
        _videoUri.value = uri
        _uploadSuccess.value = null
    }

    fun onTitleChanged(text: String) { _title.value = text }
    fun onDescriptionChanged(text: String) { _description.value = text }
    fun onHashtagsChanged(text: String) { _hashtags.value = text }
    fun onAllowCommentsChanged(value: Boolean) { _allowComments.value = value }
    fun onAllowDownloadChanged(value: Boolean) { _allowDownload.value = value }

    /**
     * Returns at once, because the work runs in a viewModelScope coroutine that is cancelled when
     * the ViewModel is cleared.
     */
    fun publish() {
        if (uploadType.value == 0) {
            publishVideo()
        } else {
            publishImages()
        }
    }

    private fun publishVideo() {
        // Form values are captured before the coroutine starts, so edits made during the upload do
        // not change what is sent.
        val uri = _videoUri.value ?: return
        val currentTitle = _title.value
        val currentDescription = _description.value
        val currentHashtags = _hashtags.value
        // The flags travel as the text parts "1" or "0".
        val allowComments = if (_allowComments.value) "1" else "0"
        val allowDownload = if (_allowDownload.value) "1" else "0"

        viewModelScope.launch {
            _isUploading.value = true
            _uploadProgress.value = 0.1f

            val context = getApplication<Application>().applicationContext
            // A failed copy ends the attempt as failed without calling the repository, and
            // progress is still set to 1 so the UI sees a finished state.
            val videoFile = getFileFromUri(uri, context, "video") ?: run {
                _uploadSuccess.value = false
                _isUploading.value = false
                _uploadProgress.value = 1f
                return@launch
            }

            // The part is named video and carries the cache file's name, such as
            // video_<millis>.mp4, with the wildcard video media type.
            val videoPart = MultipartBody.Part.createFormData(
                "video",
                videoFile.name,
                videoFile.asRequestBody("video/*".toMediaTypeOrNull())
            )

            val titleBody = MultipartBody.Part.createFormData("title", currentTitle)
            val descBody = MultipartBody.Part.createFormData("description", currentDescription)
            val hashtagsBody = MultipartBody.Part.createFormData("hashtags", currentHashtags)
            val commentsBody = MultipartBody.Part.createFormData("allow_comments", allowComments)
            val downloadBody = MultipartBody.Part.createFormData("allow_download", allowDownload)
            val modeBody = MultipartBody.Part.createFormData("mode", "publish")

            val result = repository.uploadVideo(
                title = titleBody,
                description = descBody,
                hashtags = hashtagsBody,
                allowComments = commentsBody,
                allowDownload = downloadBody,
                video = videoPart
            )
            // The copy in the cache is removed once the request is done.
            videoFile.delete()

            result.onSuccess {
                _uploadSuccess.value = true
                resetForm()
            }.onFailure { err ->
                if (err.message?.contains("Giriş tələb olunur") == true) {
                    // This is sent only when the failure message contains the fixed text checked
                    // above. Other failures just set uploadSuccess to false.
                    _events.emit(com.miravel.app.util.UiEvent.RequireLogin)
                }
                _uploadSuccess.value = false
            }
            // Reached after either branch of the result, so isUploading goes back to false once
            // the repository call returns.
            _isUploading.value = false
            _uploadProgress.value = 1f
        }
    }

    private fun publishImages() {
        val uris = _imageUris.value
        if (uris.isEmpty()) return

        viewModelScope.launch {
            _isUploading.value = true
            _uploadProgress.value = 0.1f

            val context = getApplication<Application>().applicationContext
            // The copies are kept in their original order and removed once the request is done.
            val copies = mutableListOf<File>()
            // Each image gets the prefix image_<index>, so names such as image_2_<millis>.jpg stay
            // distinct even within the same millisecond. A failed copy maps to null.
            val parts = uris.mapIndexed { index, uri ->
                val file = getFileFromUri(uri, context, "image_$index")
                if (file != null) {
                    copies += file
                    MultipartBody.Part.createFormData(
                        "images[]",
                        file.name,
                        file.asRequestBody("image/*".toMediaTypeOrNull())
                    )
                } else {
                    null
                }
            }.filterNotNull()

            // If any copy failed, the upload stops and is reported as failed, so no selected image
            // is left out unnoticed.
            if (parts.size < uris.size) {
                // Comparing sizes detects any failure. With 5 URIs and one failed copy, parts has
                // 4 entries, so those 4 copies are deleted and the attempt ends as failed without
                // calling the repository.
                copies.forEach { it.delete() }
                _uploadSuccess.value = false
                _isUploading.value = false
                _uploadProgress.value = 1f
                return@launch
            }

            // Unlike publishVideo, the text and flags are read inside the coroutine, after all
            // images have been copied.
            val title = _title.value
            val desc = _description.value
            val hashtags = _hashtags.value
            val allowComments = if (_allowComments.value) "1" else "0"
            val allowDownload = if (_allowDownload.value) "1" else "0"

            // The text fields go to uploadSlideshow as plain strings, while every image part
            // shares the field name images[] in selection order.
            val result = repository.uploadSlideshow(
                title = title,
                description = desc,
                hashtags = hashtags,
                allowComments = allowComments,
                allowDownload = allowDownload,
                images = parts
            )
            // The copies are removed after the request returns, on success and on failure alike.
            copies.forEach { it.delete() }

            result.onSuccess {
                _uploadSuccess.value = true
                resetForm()
            }.onFailure {
                // No RequireLogin event is sent on this path, whatever the failure message says.
                _uploadSuccess.value = false
            }

            _isUploading.value = false
            _uploadProgress.value = 1f
        }
    }

    /**
     * Clears the selections and text fields but leaves uploadType, the two allow flags,
     * uploadSuccess and the progress values unchanged.
     */
    private fun resetForm() {
        _videoUri.value = null
        _imageUris.value = emptyList()
        _title.value = ""
        _description.value = ""
        _hashtags.value = ""
    }

    /**
     * Copies the content URI into a new file under cacheDir so OkHttp can stream it as a File
     * body, on the IO dispatcher, off the main thread. Any exception yields null. If
     * openInputStream returns null, an empty file is still returned, not null.
     */
    private suspend fun getFileFromUri(uri: Uri, context: Context, prefix: String): File? = withContext(Dispatchers.IO) {
        try {
            val inputStream = context.contentResolver.openInputStream(uri)
            // Only the prefix chooses the extension: a prefix containing video gives mp4 and any
            // other gives jpg, whatever the source's real type.
            val ext = if (prefix.contains("video")) "mp4" else "jpg"
            // The current time in milliseconds keeps names from separate calls apart, and the file
            // stays in cacheDir until the caller deletes it.
            val tempFile = File(context.cacheDir, "${prefix}_${System.currentTimeMillis()}.$ext")
            // use closes both streams even if copyTo throws.
            FileOutputStream(tempFile).use { outputStream ->
                inputStream?.use { it.copyTo(outputStream) }
            }
            tempFile
        } catch (e: Exception) {
            // Callers treat null as a failed copy and end the upload as failed.
            null
        }
    }
}
