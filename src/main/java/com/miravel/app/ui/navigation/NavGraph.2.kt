package com.miravel.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.miravel.app.data.model.Video
import com.miravel.app.ui.auth.LoginScreen
import com.miravel.app.ui.auth.LoginViewModel
import com.miravel.app.ui.auth.RegisterScreen
import com.miravel.app.ui.auth.RegisterViewModel
import com.miravel.app.ui.feed.FeedScreen
import com.miravel.app.ui.feed.FeedViewModel
import com.miravel.app.ui.main.MainViewModel

@Composable
private fun loginDestination(mainViewModel: MainViewModel, navController: NavHostController, animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
val loginViewModel = hiltViewModel<LoginViewModel>()
val nav = navController

// Remembered on mainViewModel and nav so LoginScreen gets a stable lambda and is not recomposed
// just for a new callback instance.
val onLoginSuccess = remember(mainViewModel, nav) {
    {
        // User data is refreshed before navigating so the feed sees the newly signed-in account.
        mainViewModel.updateUserData()
        nav.navigate(Screen.Feed.route) {
            // Removing Login from the back stack means Back from the feed leaves the app instead
            // of returning to the login form.
            popUpTo(Screen.Login.route) { inclusive = true }
        }
    }
}
val onRegisterClick = remember(nav) {
    { nav.navigate(Screen.Register.route) }
}
LoginScreen(
    viewModel = loginViewModel,
    onLoginSuccess = onLoginSuccess,
    onNavigateToRegister = onRegisterClick
)
}

@Composable
private fun registerDestination(mainViewModel: MainViewModel, navController: NavHostController, animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
val registerViewModel = hiltViewModel<RegisterViewModel>()
val nav = navController
val onRegisterSuccess = remember(mainViewModel, nav) {
    {
        mainViewModel.updateUserData()
        nav.navigate(Screen.Feed.route) {
            // Register is popped inclusively for the same reason, so Back from the feed never
            // lands on a finished registration form.
            popUpTo(Screen.Register.route) { inclusive = true }
        }
    }
}
val onLoginClick = remember(nav) {
    { nav.navigate(Screen.Login.route) }
}
RegisterScreen(
    viewModel = registerViewModel,
    onRegisterSuccess = onRegisterSuccess,
    onNavigateToLogin = onLoginClick
)
}

// The feed is only shown to logged-in users; everyone else is redirected to login.
@Composable
private fun feedDestination(navController: NavHostController, mainViewModel: MainViewModel, isLoggedInState: State<Boolean>, animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
// Logged-out users get only the redirect; the feed view model is never created for them.
if (!isLoggedIn(isLoggedInState)) {
    LoginRedirect(navController)
} else {
    val feedViewModel = hiltViewModel<FeedViewModel>()
    val refreshTrigger by mainViewModel.refreshTrigger.collectAsState()
    // Reload the feed whenever the main view model signals a refresh.
    LaunchedEffect(refreshTrigger) { if (refreshTrigger != null) feedViewModel.refresh() }
    val nav = navController
    val onProfileClick = remember(nav) {
        { username: String -> nav.navigate(Screen.OtherProfile.createRoute(username)) }
    }
    val onVideoClick = remember(nav) {
        { video: Video -> nav.navigate(Screen.VideoDetail.createRoute(video.slug, video.id)) }
    }
    val onStoryClick = remember(nav) {
        { userId: Int -> nav.navigate(Screen.StoryViewer.createRoute(userId)) }
    }
    val onLoginClick = remember(nav) {
        { nav.navigate(Screen.Login.route) }
    }
    FeedScreen(
        viewModel = feedViewModel,
        mainViewModel = mainViewModel,
        onProfileClick = onProfileClick,
        onVideoClick = onVideoClick,
        onStoryClick = onStoryClick,
        onLoginClick = onLoginClick
    )
}
}
