/*
 * Tests UploadViewModel against the backend. One test covers the publish guards, the failure that
 * asks for a login, and the slideshow limit of 12 images; the other runs a full video upload,
 * checking that the form is reset, that the bytes land in the backend's media store and that they
 * were read off the main thread. `picked` writes a four-byte file into the cache dir and returns
 * its file Uri, which the view model can open like a picker result.
 */
package com.miravel.app.upload

import android.app.Application
import android.net.Uri
import android.os.Looper
import com.miravel.app.BackendRule
import com.miravel.app.data.repository.UploadRepository
import com.miravel.app.ui.upload.UploadViewModel
import com.miravel.app.util.UiEvent
import java.io.ByteArrayInputStream
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UploadViewModelTest {
    @get:Rule val backend = BackendRule()
    private val state get() = backend.backend.state

    /** What the system picker would hand back: a readable Uri. */
    private fun picked(name: String): Uri =
        Uri.fromFile(File(backend.context.cacheDir, name).apply { writeBytes(byteArrayOf(1, 2, 3, 4)) })

    /**
     * Under Robolectric the application context is an Application, so the cast holds.
     */
    private fun viewModel() = UploadViewModel(UploadRepository(backend.api), backend.context as Application)

    @Test
    fun checksLoginAndSlideshowLimit() {
        val vm = viewModel()
        val events = mutableListOf<UiEvent>()
        CoroutineScope(Dispatchers.Main.immediate).launch { vm.events.collect { events += it } }
        // With nothing picked, `publish` neither starts an upload nor sets a result.
        vm.publish() // no video picked: nothing happens
        // Type 1 is the slideshow and type 0 the video, as the later steps use them.
        vm.onUploadTypeChanged(1)
        vm.publish() // no images picked either
        assertFalse(vm.isUploading.value)
        assertNull(vm.uploadSuccess.value)

        vm.onUploadTypeChanged(0)
        vm.onVideoSelected(picked("a.mp4"))
        // Not logged in: the result is false and the only event is RequireLogin.
        vm.publish() // not logged in: a failure that asks for login
        backend.waitUntil { vm.uploadSuccess.value != null }
        assertEquals(false, vm.uploadSuccess.value)
        assertEquals(listOf(UiEvent.RequireLogin), events)

        backend.login()
        vm.onUploadTypeChanged(1)
        // 15 images are picked, and only the first 12 are kept.
        vm.onImagesSelected((1..15).map { picked("p$it.jpg") })
        assertEquals(12, vm.imageUris.value.size)
        assertNull(vm.uploadSuccess.value) // a new pick clears the last result
        vm.onTitleChanged("Albom")
        vm.publish()
        backend.waitUntil { vm.uploadSuccess.value != null }
        assertEquals(true, vm.uploadSuccess.value)
        val v = synchronized(state) { state.videos.values.last() }
        assertEquals("Albom" to 12, v.title to v.images.size)
    }

    @Test
    fun uploadedVideoIsHeldByTheBackend() {
        backend.login()
        val vm = viewModel()
        val readers = mutableSetOf<Thread>()
        val clip = Uri.parse("content://picker/clip.mp4")
        // The registered stream notes every thread that reads it, so the test can tell where the
        // copy ran.
        shadowOf(backend.context.contentResolver).registerInputStream(clip, object : ByteArrayInputStream(byteArrayOf(1, 2, 3, 4)) {
            override fun read(b: ByteArray, off: Int, len: Int) = super.read(b, off, len).also { synchronized(readers) { readers += Thread.currentThread() } }
        })
        vm.onVideoSelected(clip)
        vm.onTitleChanged("Yeni klip")
        vm.onDescriptionChanged("Bakıda")
        // The hashtags are stored without `#`, as "baku" and "yay"; `allowDownload` is left at its
        // default of true.
        vm.onHashtagsChanged("#baku #yay")
        vm.onAllowCommentsChanged(false)
        vm.publish()
        backend.waitUntil { vm.uploadSuccess.value != null }
        assertEquals(true, vm.uploadSuccess.value)
        assertEquals("" to null, vm.title.value to vm.videoUri.value) // the form is cleared
        val v = synchronized(state) { state.videos.values.last() }
        assertEquals(listOf(1, "Yeni klip", "Bakıda", listOf("baku", "yay"), false, true),
            listOf(v.userId, v.title, v.description, v.hashtags, v.allowComments, v.allowDownload))
        // The media entry stored under the video's file name holds the 4 bytes that were read.
        assertEquals(4, synchronized(state) { state.media.getValue(v.file).bytes.size })
        assertFalse(Looper.getMainLooper().thread in readers) // the copy ran off the main thread
    }
}
