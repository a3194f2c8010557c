package com.miravel.app.ui.navigation

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.miravel.app.data.model.Video
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.ui.messages.ChatScreen
import com.miravel.app.ui.messages.MessagesViewModel
import com.miravel.app.ui.profile.OtherProfileScreen
import com.miravel.app.ui.profile.OtherProfileViewModel
import com.miravel.app.ui.profile.ProfileScreen
import com.miravel.app.ui.profile.ProfileViewModel

private fun NavGraphBuilder.chatGraph(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    isLoggedIn: State<Boolean>
) {
    // ChatScreen route
    composable(
        route = Screen.Chat.route,
        arguments = listOf(
            navArgument("userId") { type = NavType.IntType },
            navArgument("username") { type = NavType.StringType }
        )
    ) { backStackEntry ->
        if (isLoggedIn.value) {
            // A missing or unparsable "userId" falls back to 0 and a missing "username" to an
            // empty string, so ChatScreen always receives non-null values.
            val userId = backStackEntry.arguments?.getInt("userId") ?: 0
            val username = backStackEntry.arguments?.getString("username") ?: ""
            val chatViewModel: MessagesViewModel = hiltViewModel()
            // Keyed on navController so the same lambda instance survives recomposition and
            // ChatScreen does not recompose just because onBack changed; the trailing Unit makes
            // the lambda's type () -> Unit instead of Boolean.
            val onBack = remember(navController) { { navController.popBackStack(); Unit } }
            ChatScreen(
                chatViewModel,
                mainViewModel,
                userId,
                username,
                onBack
            )
        } else {
            // The login check is read inside the destination, so logging out while this screen is
            // shown recomposes it into the redirect.
            LoginRedirect(navController)
        }
    }
}

private fun NavGraphBuilder.profileGraph(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    isLoggedIn: State<Boolean>
) {
    // ProfileScreen route
    composable(Screen.Profile.route) {
        if (isLoggedIn.value) {
            val viewModel: ProfileViewModel = hiltViewModel()
            val refreshTrigger = mainViewModel.refreshTrigger.collectAsState()
            // Reload the profile whenever the main screen signals a refresh
            LaunchedEffect(refreshTrigger.value) {
                // Only the exact value "setup_not_logged_in" turns on setupNotLoggedIn; any other
                // trigger value reloads the profile as a normal refresh.
                viewModel.refreshForProfileTab(setupNotLoggedIn = refreshTrigger.value == "setup_not_logged_in")
            }
            val onSettings = remember(navController) {
                { navController.navigate(Screen.Settings.route) }
            }
            val onEditProfile = remember(navController) {
                { navController.navigate(Screen.EditProfile.route) }
            }
            val onVideoClick = remember(navController) {
                { video: Video ->
                    navController.navigate(Screen.VideoDetail.createRoute(video.slug, video.id, video.userId, "user_videos"))
                }
            }
            ProfileScreen(
                viewModel, mainViewModel,
                onSettings, onEditProfile, onVideoClick
            )
        } else {
            LoginRedirect(navController)
        }
    }
}

private fun NavGraphBuilder.otherProfileGraph(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    isLoggedIn: State<Boolean>
) {
    // OtherProfileScreen route
    composable(
        route = Screen.OtherProfile.route,
        arguments = listOf(
            navArgument("username") { type = NavType.StringType }
        )
    ) { backStackEntry ->
        val username = backStackEntry.arguments?.getString("username") ?: ""
        // This route has no login check at the top, so signed-out users can still view another
        // profile; only the actions below check isLoggedIn.
        val otherProfileViewModel: OtherProfileViewModel = hiltViewModel()
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        // isLoggedIn is a State, so the lambda reads its current value on each click rather than
        // the value it held when remembered.
        val onFollow = remember(navController, otherProfileViewModel, isLoggedIn) {
            {
                if (isLoggedIn.value) {
                    otherProfileViewModel.toggleFollow()
                } else {
                    // Signed-out users tapping follow are sent to login and toggleFollow is never
                    // called.
                    navController.navigate(Screen.Login.route)
                }
            }
        }
        val onSecondary = remember(navController, otherProfileViewModel, isLoggedIn) {
            { otherProfileSecondaryAction(otherProfileViewModel, navController, isLoggedIn) }
        }
        val onUserClick = remember(navController, isLoggedIn) {
            { userId: Int, name: String -> userNameClickAction(navController, isLoggedIn, userId, name) }
        }
        val onVideoClick = remember(navController) {
            { video: Video -> videoClickAction(navController, video) }
        }
        OtherProfileScreen(
            otherProfileViewModel,
            mainViewModel,
            username,
            onBack,
            onFollow,
            onSecondary,
            onUserClick,
            onVideoClick
        )
    }
}
