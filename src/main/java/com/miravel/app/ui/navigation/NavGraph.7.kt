package com.miravel.app.ui.navigation

import androidx.compose.runtime.State
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.miravel.app.ui.content.HistoryScreen
import com.miravel.app.ui.content.HistoryViewModel
import com.miravel.app.ui.content.SavedVideosScreen
import com.miravel.app.ui.content.SavedVideosViewModel
import com.miravel.app.ui.live.WatchLiveScreen
import com.miravel.app.ui.live.WatchLiveViewModel
import com.miravel.app.ui.main.MainViewModel
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

// Destinations for the watch-live, history and saved-videos screens.
// History and saved videos redirect to login while the user is signed out.
private fun NavGraphBuilder.liveAndLibraryDestinations(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    isLoggedIn: State<Boolean>,
) {
    composable(
        route = Screen.WatchLive.route,
        arguments = listOf(
            navArgument("username") { type = NavType.StringType },
            navArgument("viewerCount") { type = NavType.IntType },
            navArgument("streamUrl") {
                type = NavType.StringType
                // "none" stands in for an absent value, so callers can leave this segment out and
                // the block below maps it to an empty string.
                defaultValue = "none"
            },
            navArgument("profilePicture") {
                type = NavType.StringType
                defaultValue = "none"
            },
        ),
    ) { backStackEntry ->
        val usernameRaw = backStackEntry.arguments?.getString("username") ?: ""
        // The viewer count is read here but never passed on, so the screen never receives it; a
        // missing count still reads as 0 rather than failing.
        backStackEntry.arguments?.getInt("viewerCount")
        val streamUrlRaw = backStackEntry.arguments?.getString("streamUrl") ?: "none"
        val profilePictureRaw = backStackEntry.arguments?.getString("profilePicture") ?: "none"

        // Route segments arrive percent-encoded. If decoding throws on a malformed escape, the raw
        // text is shown instead of crashing navigation, for example "a%2Fb" becomes "a/b" but
        // "a%zz" stays as is.
        val username = try {
            URLDecoder.decode(usernameRaw, StandardCharsets.UTF_8.toString())
        } catch (e: Exception) {
            usernameRaw
        }
        // "none" marks an absent stream URL or profile picture
        val streamUrl = if (streamUrlRaw == "none") {
            ""
        } else {
            // Decoding runs only for real values, so a stream URL that is literally "none" can
            // never reach the player.
            try {
                URLDecoder.decode(streamUrlRaw, StandardCharsets.UTF_8.toString())
            } catch (e: Exception) {
                streamUrlRaw
            }
        }
        val profilePicture = if (profilePictureRaw == "none") {
            ""
        } else {
            try {
                URLDecoder.decode(profilePictureRaw, StandardCharsets.UTF_8.toString())
            } catch (e: Exception) {
                profilePictureRaw
            }
        }

        // The view model is scoped to this back stack entry, so each opened stream gets its own
        // instance.
        val viewModel: WatchLiveViewModel = hiltViewModel()
        WatchLiveScreen(
            streamUrl,
            username,
            profilePicture,
            viewModel,
            mainViewModel,
            { navController.popBackStack() },
        )
    }

    composable(Screen.History.route) {
        // The check reads State, so signing in or out while this screen is shown recomposes it and
        // swaps between the redirect and the content.
        if (!isLoggedIn.value) {
            LoginRedirect(navController)
        } else {
            // The view model is created only when signed in, so a signed-out visit never builds
            // one.
            val viewModel: HistoryViewModel = hiltViewModel()
            HistoryScreen(
                viewModel,
                mainViewModel,
                { navController.popBackStack() },
                { video ->
                    navController.navigate(Screen.VideoDetail.createRoute(video.slug, video.id))
                },
            )
        }
    }

    composable(Screen.SavedVideos.route) {
        if (!isLoggedIn.value) {
            LoginRedirect(navController)
        } else {
            val viewModel: SavedVideosViewModel = hiltViewModel()
            SavedVideosScreen(
                viewModel,
                mainViewModel,
                { navController.popBackStack() },
                { video ->
                    navController.navigate(Screen.VideoDetail.createRoute(video.slug, video.id))
                },
            )
        }
    }
}
