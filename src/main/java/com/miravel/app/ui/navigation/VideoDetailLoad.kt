/*
 * Passes video detail route arguments to the view model unchanged, renaming id to videoId; nulls
 * are forwarded as they are.
 */
package com.miravel.app.ui.navigation

import com.miravel.app.ui.video.VideoDetailViewModel

internal suspend fun loadVideoDetail(
    viewModel: VideoDetailViewModel,
    slug: String,
    id: Int?,
    userId: Int?,
    feed: String?
) {
    viewModel.loadVideoDetails(
        slug = slug,
        videoId = id,
        userId = userId,
        feed = feed
    )
}
