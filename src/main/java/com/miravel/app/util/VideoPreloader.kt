package com.miravel.app.util

import android.content.Context
import android.net.Uri
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object VideoPreloader {
    private val preloadingJobs = ConcurrentHashMap<String, Boolean>()

    suspend fun preloadVideo(context: Context, videoUrl: String) {
        // Skips empty URLs and URLs already marked as preloading, so repeated calls for the same
        // video don't start a second download; the mark is checked and set in one atomic step.
        if (videoUrl.isEmpty() || preloadingJobs.put(videoUrl, true) == true) return

        withContext(Dispatchers.IO) {
            try {
                val cache = VideoCache.getInstance(context)
                val dataSourceFactory = CacheDataSource.Factory()
                    .setCache(cache)
                    .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())

                // Cache only the first 2MB of the video
                val dataSpec = DataSpec(
                    Uri.parse(videoUrl),
                    0,
                    2 * 1024 * 1024
                )

                val dataSource = dataSourceFactory.createDataSource()
                // With a null buffer and null progress listener, cache() blocks until the
                // 2,097,152-byte range is written.
                val cacheWriter = CacheWriter(dataSource, dataSpec, null, null)

                cacheWriter.cache()
            } catch (e: Exception) {
                // Failures are only logged and never reach the caller.
                e.printStackTrace()
            } finally {
                // Cleared in finally, after success or failure, so a later call for this URL runs
                // again.
                preloadingJobs[videoUrl] = false
            }
        }
    }
}
