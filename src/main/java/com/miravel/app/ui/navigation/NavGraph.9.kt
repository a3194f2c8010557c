package com.miravel.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.miravel.app.R
import com.miravel.app.ui.info.StaticContentScreen
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.ui.profile.FeaturesScreen
import com.miravel.app.ui.profile.FeaturesViewModel
import com.miravel.app.ui.video.CommentsViewModel
import com.miravel.app.ui.video.VideoDetailScreen
import com.miravel.app.ui.video.VideoDetailViewModel

// Destination builders for the rules, features and video detail screens, the argument
// builders they use, and the login redirect.

private fun NavGraphBuilder.rulesDestination(navController: NavHostController) {
    composable(Screen.Rules.route) {
        val title = stringResource(R.string.rules)
        StaticContentScreen(
            title = title,
            url = "https://site.example/rules",
            onBack = { navController.popBackStack() },
            onLogin = { navController.navigate(Screen.Login.route) }
        )
    }
}

private fun NavGraphBuilder.featuresDestination(navController: NavHostController) {
    composable(Screen.Features.route) {
        // Scoped to this destination's back stack entry, so the view model lives until Features is
        // popped.
        val viewModel: FeaturesViewModel = hiltViewModel()
        FeaturesScreen(
            viewModel = viewModel,
            onBack = { navController.popBackStack() },
            onNavigate = { route -> navController.navigate(route) }
        )
    }
}

private val stringArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
}

private val intArgumentFirst: NavArgumentBuilder.() -> Unit = {
    type = NavType.IntType
    defaultValue = -1
}

private val intArgumentSecond: NavArgumentBuilder.() -> Unit = {
    type = NavType.IntType
    defaultValue = -1
}

/**
 * Null default lets the feed be left off the route; the destination then reads it as null rather
 * than an empty string.
 */
private val nullableStringArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    nullable = true
    defaultValue = null
}

private fun NavGraphBuilder.videoDetailDestination(
    mainViewModel: MainViewModel,
    navController: NavHostController
) {
    // The argument names must match the placeholders in Screen.VideoDetail.route, or the values
    // arrive as their defaults.
    composable(
        route = Screen.VideoDetail.route,
        arguments = listOf(
            navArgument("slug", stringArgument),
            navArgument("id", intArgumentFirst),
            navArgument("userId", intArgumentSecond),
            navArgument("feed", nullableStringArgument)
        )
    ) { backStackEntry ->
        val slug = backStackEntry.arguments?.getString("slug") ?: ""
        // -1 is the argument default and means "not given"
        val photoId = backStackEntry.arguments?.getInt("id")?.takeIf { it != -1 }
        // Because -1 is the default, a real user id of -1 cannot be passed and reads as "not
        // given".
        val userId = backStackEntry.arguments?.getInt("userId")?.takeIf { it != -1 }
        val feed = backStackEntry.arguments?.getString("feed")
        // Both view models are scoped to this back stack entry, so each opened video detail gets
        // its own instances.
        val videoViewModel: VideoDetailViewModel = hiltViewModel()
        val commentsViewModel: CommentsViewModel = hiltViewModel()

        // Only the first non-null source loads, in the order userId, feed, photoId, slug; a route
        // carrying both userId and slug loads by user and ignores the slug. Keying on all four
        // restarts the load when any argument changes.
        LaunchedEffect(slug, photoId, userId, feed) {
            when {
                userId != null -> videoViewModel.loadVideosByUser(userId)
                feed != null -> videoViewModel.loadVideos(feed)
                photoId != null -> videoViewModel.loadVideoById(photoId)
                slug.isNotEmpty() -> videoViewModel.loadVideo(slug)
            }
        }

        VideoDetailScreen(
            slug = slug,
            photoId = photoId,
            userId = userId,
            feed = feed,
            viewModel = videoViewModel,
            mainViewModel = mainViewModel,
            commentsViewModel = commentsViewModel,
            onBack = { navController.popBackStack() }
        )
    }
}

@Composable
fun LoginRedirect(navController: NavHostController) {
    // Runs once per composition entry; popUpTo keeps Feed on the stack and removes everything
    // above it, so leaving Login returns to Feed.
    LaunchedEffect(Unit) {
        navController.navigate(Screen.Login.route) {
            popUpTo(Screen.Feed.route)
        }
    }
}
