/*
 * Lazily builds a single process-wide Media3 SimpleCache in video_cache under the app cache dir.
 * getInstance is synchronized, so concurrent first calls create only one instance, because a cache
 * folder can be held by one SimpleCache at a time.
 */
package com.miravel.app.util

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

@UnstableApi
object VideoCache {
    /**
     * 1024 × 1024 × 500 = 524,288,000 bytes; least recently used content is evicted above this.
     */
    private const val CACHE_SIZE = 1024L * 1024L * 500L // 500 MB
    private var simpleCache: SimpleCache? = null

    @Synchronized
    fun getInstance(context: Context): SimpleCache {
        if (simpleCache == null) {
            // The context is used only on the first call; later calls ignore it.
            val databaseProvider = StandaloneDatabaseProvider(context)
            val cacheDirectory = File(context.cacheDir, "video_cache")
            if (!cacheDirectory.exists()) {
                cacheDirectory.mkdirs()
            }
            simpleCache = SimpleCache(
                cacheDirectory,
                LeastRecentlyUsedCacheEvictor(CACHE_SIZE),
                databaseProvider
            )
        }
        return simpleCache!!
    }
}
