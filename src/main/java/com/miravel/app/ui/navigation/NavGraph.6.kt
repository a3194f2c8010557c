package com.miravel.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import com.miravel.app.ui.feed.FeedViewModel
import com.miravel.app.ui.feed.StoryViewerScreen
import com.miravel.app.ui.live.GoLiveScreen
import com.miravel.app.ui.live.LiveListScreen
import com.miravel.app.ui.live.LiveViewModel
import com.miravel.app.ui.main.MainViewModel

@Composable
fun LiveListRoute(
    
    navController: NavHostController,
    mainViewModel: MainViewModel,
    isLoggedInDelegate: State<Boolean>,
    animatedVisibilityScope: androidx.compose.animation.AnimatedContentScope,
    alias: NavBackStackEntry
) {
    // Logged-out users are redirected to login and the screen and its view model are never
    // created.
    val isLoggedIn = isUserLoggedIn(isLoggedInDelegate)
    if (!isLoggedIn) {
        LoginRedirect(navController)
        return
    }
    
    val viewModel: LiveViewModel = hiltViewModel()
    LiveListScreen(
        viewModel = viewModel,
        mainViewModel = mainViewModel,
        onLiveClick = { live ->
            navController.navigate(
                Screen.WatchLive.createRoute(
                    streamUrl = live.streamUrl,
                    username = live.username,
                    profilePic = live.profilePicture,
                    viewerCount = live.viewerCount
                )
            )
        },
        onGoLiveClick = {
            navController.navigate(Screen.GoLive.route)
        },
        onNavigateToLogin = {
            navController.navigate(Screen.Login.route)
        }
    )
}
@Composable
fun GoLiveRoute(
    
    navController: NavHostController,
    mainViewModel: MainViewModel,
    isLoggedInDelegate: State<Boolean>,
    animatedVisibilityScope: androidx.compose.animation.AnimatedContentScope,
    alias: NavBackStackEntry
) {
    val isLoggedIn = isUserLoggedIn(isLoggedInDelegate)
    if (!isLoggedIn) {
        LoginRedirect(navController)
        return
    }
    
    val viewModel: LiveViewModel = hiltViewModel()
    val userDataState by mainViewModel.userData.collectAsState()
    GoLiveScreen(
        userId = userDataState.userId ?: -1,
        viewModel = viewModel,
        onNavigateBack = { navController.popBackStack() },
        onStreamStarted = { _, streamUrl, _ ->
            navController.navigate(
                Screen.WatchLive.createRoute(
                    streamUrl = streamUrl,
                    username = userDataState.username,
                    profilePic = userDataState.avatar,
                    viewerCount = 0
                )
            )
        }
    )
}
@Composable
fun StoryViewerRoute(
    
    navController: NavHostController,
    animatedVisibilityScope: androidx.compose.animation.AnimatedContentScope,
    alias: NavBackStackEntry
) {
    // A missing userId falls back to 0, which then matches only a group whose userId is 0.
    val userId = alias.arguments?.getInt("userId") ?: 0
    
    // Keyed on this entry so the Feed lookup runs once per story screen instance rather than on
    // every recomposition.
    val feedEntry = androidx.compose.runtime.remember(alias) {
        // getBackStackEntry throws when Feed is not on the back stack, so a missing entry becomes
        // null instead of crashing.
        try { navController.getBackStackEntry(Screen.Feed.route) } catch(e: Exception) { null }
    }
    // Scoping to the Feed entry shares its FeedViewModel and loaded story groups; without Feed, a
    // fresh instance scoped to this entry is used.
    val sharedViewModel: FeedViewModel = if (feedEntry != null) hiltViewModel(feedEntry) else hiltViewModel()
    
    val allGroups by sharedViewModel.groupedStories.collectAsState()
    val targetGroup = allGroups.find { it.userId == userId }
    
    // Nothing is drawn until a group with this userId is present in groupedStories, including
    // while the list is still empty.
    if (targetGroup != null) {
        StoryViewerScreen(
            storyGroup = targetGroup,
            onDismiss = {
                navController.popBackStack()
            },
            viewModel = sharedViewModel
        )
    }
}
private val intArgument: NavArgumentBuilder.() -> Unit = {
        type = NavType.IntType
    }
private val stringArgument: NavArgumentBuilder.() -> Unit = {
            type = NavType.StringType
        }
