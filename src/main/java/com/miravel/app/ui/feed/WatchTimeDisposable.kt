/*
 * Reports watch time for a video when its disposable effect is disposed. The start time is read
 * from a shared MutableLongState, and nothing is reported when it is zero or less.
 */
package com.miravel.app.ui.feed

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableLongState
import com.miravel.app.data.model.Video

class WatchTimeDisposable(
    private val video: Video,
    private val onTrackView: (Int, Boolean, Boolean) -> Unit,
    private val watchStartTime: MutableLongState
) : DisposableEffectResult {
    override fun dispose() {
        if (watchStartTime.longValue > 0) {
            val watchMs = System.currentTimeMillis() - watchStartTime.longValue
            // Integer division truncates. For example, 2,999 ms gives 2 seconds, and anything
            // under 1,000 ms gives 0, which is not reported.
            val watchSeconds = watchMs / 1000
            if (watchSeconds >= 1) {
                // Completed when watched up to the last second; skipped when left within 3 seconds
                val completed = video.duration > 0 && watchSeconds >= video.duration - 1
                // With a duration of 30, watching 29 seconds counts as completed. Watching 2
                // seconds counts as skipped. A duration of 0 never completes.
                onTrackView(
                    watchSeconds.toInt(),
                    completed,
                    !completed && watchSeconds < 3
                )
            }
        }
    }
}
