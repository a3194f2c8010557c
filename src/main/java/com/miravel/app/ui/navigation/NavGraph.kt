package com.miravel.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.miravel.app.ui.main.MainViewModel

// Builds the app's navigation graph: the NavHost and the routes, each delegating to its
// screen content.
@Composable
fun NavGraph(
    navController: NavHostController,
    startDestination: String,
    mainViewModel: MainViewModel
) {
    // Collected once here and shared by every route, so all screens read the same login value and
    // a change recomposes the whole graph instead of each screen subscribing on its own.
    val isLoggedInState = mainViewModel.isLoggedIn().collectAsState()

    // The startDestination passed in must match one of the routes registered below, or the host
    // has no destination to show.
    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {
        // The login and register screens get the view model and controller but not the login
        // state.
        composable(Screen.Login.route) {
            loginContent(
                mainViewModel = mainViewModel,
                navController = navController
            )
        }

        composable(Screen.Register.route) {
            registerContent(
                mainViewModel = mainViewModel,
                navController = navController
            )
        }

        composable(Screen.Feed.route) {
            feedContent(
                navController = navController,
                mainViewModel = mainViewModel,
                isLoggedInState = isLoggedInState
            )
        }

        composable(Screen.Search.route) {
            searchContent(
                navController = navController,
                mainViewModel = mainViewModel,
                isLoggedInState = isLoggedInState
            )
        }

        composable(Screen.Upload.route) {
            uploadContent(
                navController = navController,
                mainViewModel = mainViewModel,
                isLoggedInState = isLoggedInState
            )
        }
        composable(
            route = Screen.Messages.route,
            arguments = listOf(
                navArgument("tab") {
                    // The tab is optional: nullable with a null default, so the messages route can
                    // be opened without choosing a tab.
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
            )
        ) {
            messagesContent(
                navController = navController,
                mainViewModel = mainViewModel,
                isLoggedInState = isLoggedInState
            )
        }
        composable(
            route = Screen.Chat.route,
            arguments = listOf(
                navArgument("userId") { type = NavType.LongType },
                navArgument("username") {
                    // The username is optional, so a chat can be opened from the id alone.
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
            )
        ) {
            chatContent(
                navController = navController,
                mainViewModel = mainViewModel,
                isLoggedInState = isLoggedInState
            )
        }
        composable(Screen.Profile.route) {
            profileContent(
                navController = navController,
                mainViewModel = mainViewModel,
                isLoggedInState = isLoggedInState
            )
        }

        composable(
            route = Screen.OtherProfile.route,
            arguments = listOf(
                navArgument("username") { type = NavType.StringType }
            )
        ) {
            otherProfileContent(
                mainViewModel = mainViewModel,
                navController = navController,
                isLoggedInState = isLoggedInState
            )
        }

        // Settings and profile editing receive the login state but not the view model.
        composable(Screen.Settings.route) {
            settingsContent(
                navController = navController,
                isLoggedInState = isLoggedInState
            )
        }

        composable(Screen.EditProfile.route) {
            editProfileContent(
                navController = navController,
                isLoggedInState = isLoggedInState
            )
        }

        composable(Screen.Wallet.route) {
            walletContent(
                navController = navController,
                mainViewModel = mainViewModel,
                isLoggedInState = isLoggedInState
            )
        }

        composable(Screen.Live.route) {
            liveContent(
                navController = navController,
                mainViewModel = mainViewModel,
                isLoggedInState = isLoggedInState
            )
        }

        composable(Screen.GoLive.route) {
            goLiveContent(
                navController = navController,
                mainViewModel = mainViewModel,
                isLoggedInState = isLoggedInState
            )
        }

        composable(
            route = Screen.StoryViewer.route,
            arguments = listOf(
                navArgument("userId") {
                    type = NavType.LongType
                    // When the route is opened without a userId, the screen sees -1 rather than a
                    // missing argument, so any check for "no user" compares against -1.
                    defaultValue = -1L
                }
            )
        ) {
            // The back stack entry is passed whole so the story screen reads its own arguments; it
            // gets neither the view model nor the login state.
            storyViewerContent(navController = navController, entry = it)
        }

        composable(
            route = Screen.WatchLive.route,
            arguments = listOf(
                navArgument("username") { type = NavType.StringType },
                navArgument("viewerCount") { type = NavType.IntType; defaultValue = 0 },
                navArgument("streamUrl") {
                    // The stream URL and profile picture are both optional and arrive as null when
                    // absent.
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                },
                navArgument("profilePicture") {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
            )
        ) {
            // Unlike most routes, the live viewer gets no login state; it reads its arguments from
            // the entry.
            watchLiveContent(
                mainViewModel = mainViewModel,
                navController = navController,
                entry = it
            )
        }

        composable(Screen.History.route) {
            historyContent(
                navController = navController,
                mainViewModel = mainViewModel,
                isLoggedInState = isLoggedInState
            )
        }

        composable(Screen.Saved.route) {
            savedContent(
                navController = navController,
                mainViewModel = mainViewModel,
                isLoggedInState = isLoggedInState
            )
        }

        // Playlists take only the controller and entry, with no login state or view model.
        composable(Screen.Playlists.route) {
            playlistsContent(
                navController = navController,
                entry = it
            )
        }

        // Rewards take the login state and the entry, so they can read both session and arguments.
        composable(Screen.Rewards.route) {
            rewardsContent(
                navController = navController,
                isLoggedInState = isLoggedInState,
                entry = it
            )
        }

        // These informational pages share one shape: only the controller and their own entry.
        composable(Screen.Contact.route) {
            contactContent(navController = navController, entry = it)
        }
        composable(Screen.About.route) {
            aboutContent(navController = navController, entry = it)
        }
        composable(Screen.Terms.route) {
            termsContent(navController = navController, entry = it)
        }
        composable(Screen.PrivacyPolicy.route) {
            privacyPolicyContent(navController = navController, entry = it)
        }
        composable(Screen.Rules.route) {
            rulesContent(navController = navController, entry = it)
        }
        composable(Screen.Features.route) {
            featuresContent(navController = navController, entry = it)
        }

        // Every VideoDetail argument has a null default, so any subset of slug, id, userId and
        // feed may be supplied.
        composable(
            route = Screen.VideoDetail.route,
            arguments = listOf(
                navArgument("slug") {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                },
                navArgument("id") {
                    type = NavType.LongType
                    nullable = true
                    defaultValue = null
                },
                navArgument("userId") {
                    type = NavType.LongType
                    nullable = true
                    defaultValue = null
                },
                navArgument("feed") {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
            )
        ) {
            videoDetailContent(
                mainViewModel = mainViewModel,
                navController = navController,
                entry = it
            )
        }

    }
}

// Reads the current login state.
private fun readIsLoggedIn(isLoggedIn: State<Boolean>): Boolean = isLoggedIn.value
