package com.miravel.app.ui.navigation

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.ui.messages.InboxScreen
import com.miravel.app.ui.messages.MessagesViewModel
import com.miravel.app.ui.search.SearchScreen
import com.miravel.app.ui.search.SearchViewModel
import com.miravel.app.ui.upload.UploadScreen
import com.miravel.app.ui.upload.UploadViewModel

@Composable
fun NavGraph(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    modifier: Modifier = Modifier
) {
    // Collected once here so every destination below recomposes when the login state changes,
    // swapping between the redirect and the real screen.
    val isLoggedIn by mainViewModel.isLoggedIn.collectAsState()

    // The same 200 ms fade is used for forward and back navigation.
    NavHost(
        navController = navController,
        startDestination = Screen.Feed.route,
        modifier = modifier,
        enterTransition = { fadeIn(animationSpec = tween(200)) },
        exitTransition = { fadeOut(animationSpec = tween(200)) },
        popEnterTransition = { fadeIn(animationSpec = tween(200)) },
        popExitTransition = { fadeOut(animationSpec = tween(200)) }
    ) {
        // Recherche
        composable(
            route = Screen.Search.route,
            arguments = listOf(
                navArgument("uid") {
                    type = NavType.StringType
                    // Nullable with a null default so the search route can be opened without a
                    // uid.
                    nullable = true
                    defaultValue = null
                }
            )
        ) {
            if (!isLoggedIn) {
                LoginRedirect(navController)
            } else {
                // Obtained only after the login check, so a logged-out visit never creates this
                // view model.
                val viewModel: SearchViewModel = hiltViewModel()
                val refreshTrigger by mainViewModel.refreshTrigger.collectAsState()
                // Keyed on the trigger value, so the search reloads on first entry and again each
                // time the main view model emits a new trigger.
                LaunchedEffect(refreshTrigger) { viewModel.refresh() }
                SearchScreen(
                    viewModel = viewModel,
                    mainViewModel = mainViewModel,
                    onVideoClick = { video ->
                        navController.navigate(Screen.VideoDetail.createRoute(video.slug, video.id))
                    },
                    onUserClick = { user ->
                        navController.navigate(Screen.OtherProfile.createRoute(user.username))
                    },
                    onFollowClick = { userId -> viewModel.toggleFollow(userId) }
                )
            }
        }

        // Upload
        composable(Screen.Upload.route) {
            if (!isLoggedIn) {
                LoginRedirect(navController)
            } else {
                val viewModel: UploadViewModel = hiltViewModel()
                UploadScreen(
                    viewModel = viewModel,
                    mainViewModel = mainViewModel
                )
            }
        }

        // Messages / Inbox (optional "tab" argument selects the initial tab)
        composable(
            route = Screen.Messages.route,
            arguments = listOf(
                navArgument("tab") {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
            )
        ) { backStackEntry ->
            if (!isLoggedIn) {
                LoginRedirect(navController)
            } else {
                // Null when the route is opened without a tab; the inbox then picks its own
                // initial tab.
                val initialTab = backStackEntry.arguments?.getString("tab")
                val viewModel: MessagesViewModel = hiltViewModel()
                val refreshTrigger by mainViewModel.refreshTrigger.collectAsState()
                // Same refresh contract as search: the inbox reloads on entry and whenever the
                // shared trigger changes.
                LaunchedEffect(refreshTrigger) { viewModel.refresh() }
                InboxScreen(
                    viewModel = viewModel,
                    mainViewModel = mainViewModel,
                    initialTab = initialTab,
                    onChatClick = { userId, username ->
                        navController.navigate(Screen.Chat.createRoute(userId, username))
                    },
                    onNotificationClick = { notif ->
                        if (notif.isRead == 0) {
                            // Only unread notifications (isRead == 0) are marked; the badge count
                            // drops only once the mark succeeds, so re-tapping a read item never
                            // decrements it again.
                            viewModel.markNotificationAsRead(notif.id) {
                                mainViewModel.decrementNotificationCount()
                            }
                        }
                        when {
                            // Order matters: a message notification always opens the chat even if
                            // it also carries a slug; a null sender becomes id 0 and an empty
                            // username.
                            notif.type == "message" -> {
                                navController.navigate(
                                    Screen.Chat.createRoute(notif.fromUserId ?: 0, notif.fromUsername ?: "")
                                )
                            }
                            // Checked before the sender so a notification about a video opens the
                            // video rather than the sender's profile.
                            notif.slug != null -> {
                                navController.navigate(
                                    Screen.VideoDetail.createRoute(notif.slug, notif.videoId)
                                )
                            }
                            // If none of the branches match, the tap only marks the notification
                            // as read and stays on the inbox.
                            notif.fromUsername != null -> {
                                navController.navigate(Screen.OtherProfile.createRoute(notif.fromUsername))
                            }
                        }
                    }
                )
            }
        }

    }
}
