/*
 * Wires every app route into a Compose NavHost and gives each route a composable body that gets
 * its Hilt view model, reads its navigation arguments from the back stack entry, and passes its
 * screen callbacks that call navController. The login flag from MainViewModel is collected once at
 * the top and passed down as a State. Many route bodies read it during composition and show
 * LoginRedirect instead of their screen while it is false. Click handlers read the same State when
 * they run. Four bodies (feed, search, messages and profile) also collect
 * mainViewModel.refreshTrigger and key a LaunchedEffect on its value. Argument names declared in
 * the NavHost must match the keys each body reads from entry.arguments, and route strings come
 * from Screen and its createRoute builders.
 */
package com.miravel.app.ui.navigation

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.miravel.app.R
import com.miravel.app.data.model.Video
import com.miravel.app.ui.auth.LoginScreen
import com.miravel.app.ui.auth.LoginViewModel
import com.miravel.app.ui.auth.RegisterScreen
import com.miravel.app.ui.auth.RegisterViewModel
import com.miravel.app.ui.content.HistoryScreen
import com.miravel.app.ui.content.HistoryViewModel
import com.miravel.app.ui.content.PlaylistScreen
import com.miravel.app.ui.content.PlaylistViewModel
import com.miravel.app.ui.content.SavedVideosScreen
import com.miravel.app.ui.content.SavedVideosViewModel
import com.miravel.app.ui.feed.FeedScreen
import com.miravel.app.ui.feed.FeedViewModel
import com.miravel.app.ui.feed.StoryViewerScreen
import com.miravel.app.ui.info.StaticContentScreen
import com.miravel.app.ui.live.GoLiveScreen
import com.miravel.app.ui.live.LiveListScreen
import com.miravel.app.ui.live.LiveViewModel
import com.miravel.app.ui.live.WatchLiveScreen
import com.miravel.app.ui.live.WatchLiveViewModel
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.ui.messages.ChatScreen
import com.miravel.app.ui.messages.InboxScreen
import com.miravel.app.ui.messages.MessagesViewModel
import com.miravel.app.ui.profile.ContactScreen
import com.miravel.app.ui.profile.ContactViewModel
import com.miravel.app.ui.profile.EditProfileScreen
import com.miravel.app.ui.profile.EditProfileViewModel
import com.miravel.app.ui.profile.FeaturesScreen
import com.miravel.app.ui.profile.FeaturesViewModel
import com.miravel.app.ui.profile.OtherProfileScreen
import com.miravel.app.ui.profile.OtherProfileViewModel
import com.miravel.app.ui.profile.ProfileScreen
import com.miravel.app.ui.profile.ProfileViewModel
import com.miravel.app.ui.profile.SettingsScreen
import com.miravel.app.ui.profile.SettingsViewModel
import com.miravel.app.ui.search.SearchScreen
import com.miravel.app.ui.search.SearchViewModel
import com.miravel.app.ui.upload.UploadScreen
import com.miravel.app.ui.upload.UploadViewModel
import com.miravel.app.ui.video.CommentsViewModel
import com.miravel.app.ui.video.VideoDetailScreen
import com.miravel.app.ui.video.VideoDetailViewModel
import com.miravel.app.ui.wallet.RewardsScreen
import com.miravel.app.ui.wallet.RewardsViewModel
import com.miravel.app.ui.wallet.WalletScreen
import com.miravel.app.ui.wallet.WalletViewModel
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

// Builds the app's navigation graph: the NavHost and the routes, each delegating to its
// screen content.
@Composable
fun NavGraph(
    navController: NavHostController,
    startDestination: String,
    mainViewModel: MainViewModel,
    modifier: Modifier = Modifier
) {
    // Collected once here so that every route body shares one State object. Because the bodies
    // read .value during composition, a change in login state recomposes the destination on screen
    // and can switch it to or from LoginRedirect.
    val isLoggedInState = mainViewModel.isLoggedIn.collectAsState()

    // The startDestination passed in must match one of the routes registered below, or the host
    // has no destination to show.
    // The same 200 ms fade is used for forward and back navigation.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
        enterTransition = { fadeIn(animationSpec = tween(200)) },
        exitTransition = { fadeOut(animationSpec = tween(200)) },
        popEnterTransition = { fadeIn(animationSpec = tween(200)) },
        popExitTransition = { fadeOut(animationSpec = tween(200)) }
    ) {
        // Login and Register have no login check, so they stay reachable when signed out.
        // LoginRedirect and several callbacks navigate to Screen.Login.route, so that route must
        // stay registered here.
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
        // The nullable "tab" argument with a null default lets the inbox be opened without naming
        // a tab. messagesContent then passes null through as the initial tab.
        composable(
            route = Screen.Messages.route,
            arguments = listOf(
                navArgument("tab") {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
            )
        ) {
            messagesContent(
                navController = navController,
                mainViewModel = mainViewModel,
                isLoggedInState = isLoggedInState,
                entry = it
            )
        }
        // userId is a required IntType with no default, so a Chat route must always carry it.
        // username may be left out and is read back as an empty string.
        composable(
            route = Screen.Chat.route,
            arguments = listOf(
                navArgument("userId") { type = NavType.IntType },
                navArgument("username") {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
            )
        ) {
            chatContent(
                navController = navController,
                mainViewModel = mainViewModel,
                isLoggedInState = isLoggedInState,
                entry = it
            )
        }
        composable(Screen.Profile.route) {
            profileContent(
                navController = navController,
                mainViewModel = mainViewModel,
                isLoggedInState = isLoggedInState
            )
        }

        // The username is a required string argument, unlike the optional username on Chat and the
        // optional arguments on VideoDetail.
        composable(
            route = Screen.OtherProfile.route,
            arguments = listOf(
                navArgument("username") { type = NavType.StringType }
            )
        ) {
            otherProfileContent(
                mainViewModel = mainViewModel,
                navController = navController,
                isLoggedInState = isLoggedInState,
                entry = it
            )
        }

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

        // A StoryViewer route built without a userId gets -1. storyViewerContent then finds no
        // story group for it unless a group's userId is -1, and it draws nothing.
        composable(
            route = Screen.StoryViewer.route,
            arguments = listOf(
                navArgument("userId") {
                    type = NavType.IntType
                    defaultValue = -1
                }
            )
        ) {
            storyViewerContent(navController = navController, entry = it)
        }

        // viewerCount falls back to 0, while streamUrl and profilePicture fall back to null.
        // watchLiveContent turns a null streamUrl or profilePicture into "none" and then into an
        // empty string.
        composable(
            route = Screen.WatchLive.route,
            arguments = listOf(
                navArgument("username") { type = NavType.StringType },
                navArgument("viewerCount") { type = NavType.IntType; defaultValue = 0 },
                navArgument("streamUrl") {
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

        composable(Screen.Playlists.route) {
            playlistsContent(
                navController = navController,
                entry = it
            )
        }

        composable(Screen.Rewards.route) {
            rewardsContent(
                navController = navController,
                isLoggedInState = isLoggedInState,
                entry = it
            )
        }

        // Contact and the static pages after it (About, Terms, PrivacyPolicy, Rules and Features)
        // have no login check, so signed-out users can open them.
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

        // The slug and feed have a null default and the ids -1, so any subset of slug, id, userId
        // and feed may be supplied.
        composable(
            route = Screen.VideoDetail.route,
            arguments = listOf(
                navArgument("slug") {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                },
                navArgument("id", videoIdArgument),
                navArgument("userId", videoUserIdArgument),
                navArgument("feed") {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
            )
        ) {
            // videoDetailContent turns the -1 id defaults back into null and a missing slug into
            // an empty string before handing them to the screen.
            videoDetailContent(
                mainViewModel = mainViewModel,
                navController = navController,
                entry = it
            )
        }

    }
}

// Reads the current login state.
internal fun isLoggedIn(isLoggedIn: State<Boolean>): Boolean = isLoggedIn.value

// ── Route bodies: one per route that the NavHost above registers ─────────────

@Composable
internal fun loginContent(mainViewModel: MainViewModel, navController: NavHostController) {
    // hiltViewModel() with no owner uses the current NavBackStackEntry inside a NavHost
    // destination. This view model therefore lives as long as the Login entry and is cleared when
    // the popUpTo below removes that entry.
    val loginViewModel = hiltViewModel<LoginViewModel>()

    // Remembered on mainViewModel and navController so LoginScreen gets a stable lambda and is not
    // recomposed just for a new callback instance.
    val onLoginSuccess = remember(mainViewModel, navController) {
        {
            // Called before navigate, so the main view model is asked to refresh user data before
            // the feed destination is composed.
            mainViewModel.updateUserData()
            navController.navigate(Screen.Feed.route) {
                // Pops Login and everything above it before pushing Feed, so Back from the feed
                // does not return to the login form. Example: a stack of [Login] becomes [Feed].
                popUpTo(Screen.Login.route) { inclusive = true }
            }
        }
    }
    // Pushes Register on top of Login without popping, so Back from the register screen returns to
    // the login form.
    val onRegisterClick = remember(navController) {
        { navController.navigate(Screen.Register.route) }
    }
    LoginScreen(
        viewModel = loginViewModel,
        onLoginSuccess = onLoginSuccess,
        onNavigateToRegister = onRegisterClick
    )
}

@Composable
internal fun registerContent(mainViewModel: MainViewModel, navController: NavHostController) {
    val registerViewModel = hiltViewModel<RegisterViewModel>()
    // Built like onLoginSuccess, but with Register as the popUpTo target.
    val onRegisterSuccess = remember(mainViewModel, navController) {
        {
            mainViewModel.updateUserData()
            navController.navigate(Screen.Feed.route) {
                // Only Register and the entries above it are removed. An entry below it stays, so
                // [Login, Register] becomes [Login, Feed].
                popUpTo(Screen.Register.route) { inclusive = true }
            }
        }
    }
    // Pushes Login on top of Register, so the two auth screens can stack up when the user switches
    // between them repeatedly.
    val onLoginClick = remember(navController) {
        { navController.navigate(Screen.Login.route) }
    }
    RegisterScreen(
        viewModel = registerViewModel,
        onRegisterSuccess = onRegisterSuccess,
        onNavigateToLogin = onLoginClick
    )
}

// The feed is only shown to logged-in users; everyone else is redirected to login.
@Composable
internal fun feedContent(navController: NavHostController, mainViewModel: MainViewModel, isLoggedInState: State<Boolean>) {
    // isLoggedIn only reads the State's value, so this check runs again on every recomposition.
    // Logging out while the feed is showing switches this body to LoginRedirect.
    if (!isLoggedIn(isLoggedInState)) {
        LoginRedirect(navController)
    } else {
        // Scoped to the Feed back stack entry. storyViewerContent looks up that same entry so the
        // story viewer can reuse this instance and its loaded stories.
        val feedViewModel = hiltViewModel<FeedViewModel>()
        // Each tab collects the shared trigger itself, so only tabs that are composed react to a
        // new trigger value.
        val refreshTrigger = mainViewModel.refreshTrigger.collectAsState()
        // Reload the feed whenever the main view model signals a refresh of this tab.
        LaunchedEffect(refreshTrigger.value) { refreshFeed(feedViewModel, refreshTrigger) }
        val onProfileClick = remember(navController) {
            { username: String -> navController.navigate(Screen.OtherProfile.createRoute(username)) }
        }
        // Only slug and id are passed, so userId and feed take their route defaults (-1 and null),
        // and videoDetailContent receives them as null.
        val onVideoClick = remember(navController) {
            { video: Video -> navController.navigate(Screen.VideoDetail.createRoute(video.slug, video.id)) }
        }
        // The tapped user's id becomes the StoryViewer argument. storyViewerContent uses it to
        // pick the matching story group.
        val onStoryClick = remember(navController) {
            { userId: Int -> navController.navigate(Screen.StoryViewer.createRoute(userId)) }
        }
        val onLoginClick = remember(navController) {
            { navController.navigate(Screen.Login.route) }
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

@Composable
internal fun searchContent(navController: NavHostController, mainViewModel: MainViewModel, isLoggedInState: State<Boolean>) {
    // The same login gate as feedContent, reading the State's value directly instead of through
    // isLoggedIn.
    if (!isLoggedInState.value) {
        LoginRedirect(navController)
    } else {
        val viewModel: SearchViewModel = hiltViewModel()
        val refreshTrigger = mainViewModel.refreshTrigger.collectAsState()
        // Keyed on the trigger value, so the search reloads each time the main view model
        // triggers this tab.
        LaunchedEffect(refreshTrigger.value) { refreshSearch(viewModel, refreshTrigger) }
        // These callbacks are created inline rather than remembered, so each recomposition hands
        // SearchScreen new lambda instances.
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

@Composable
internal fun uploadContent(navController: NavHostController, mainViewModel: MainViewModel, isLoggedInState: State<Boolean>) {
    if (!isLoggedInState.value) {
        LoginRedirect(navController)
    } else {
        // This body has no refreshTrigger effect, so the upload screen is not reloaded by the
        // shared trigger.
        val viewModel: UploadViewModel = hiltViewModel()
        UploadScreen(
            viewModel = viewModel,
            mainViewModel = mainViewModel
        )
    }
}

// Messages / Inbox (optional "tab" argument selects the initial tab)
@Composable
internal fun messagesContent(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    isLoggedInState: State<Boolean>,
    entry: NavBackStackEntry
) {
    if (!isLoggedInState.value) {
        LoginRedirect(navController)
    } else {
        // This is null when the route was opened without a tab, because the argument's default is
        // null.
        val initialTab = entry.arguments?.getString("tab")
        val viewModel: MessagesViewModel = hiltViewModel()
        val refreshTrigger = mainViewModel.refreshTrigger.collectAsState()
        // The inbox reloads whenever the shared trigger names this tab.
        LaunchedEffect(refreshTrigger.value) { refreshMessages(viewModel, refreshTrigger) }
        InboxScreen(
            viewModel = viewModel,
            mainViewModel = mainViewModel,
            initialTab = initialTab,
            onChatClick = { userId, username ->
                navController.navigate(Screen.Chat.createRoute(userId, username))
            },
            onNotificationClick = { notif ->
                if (notif.isRead == 0) {
                    // Only unread notifications (isRead == 0) are marked. The badge is decremented
                    // only if and when markNotificationAsRead invokes the callback passed to it.
                    viewModel.markNotificationAsRead(notif.id) {
                        mainViewModel.decrementNotificationCount()
                    }
                }
                when {
                    // when takes the first branch that matches, so a "message" notification opens
                    // the chat even if it carries a slug. A missing sender id or name becomes 0 or
                    // "". Example: type "like" with slug "abc" opens VideoDetail. A notification
                    // with no slug but a fromUsername opens that profile. One with neither does
                    // nothing.
                    notif.type == "message" -> {
                        navController.navigate(
                            Screen.Chat.createRoute(notif.fromUserId ?: 0, notif.fromUsername ?: "")
                        )
                    }
                    notif.slug != null -> {
                        navController.navigate(
                            Screen.VideoDetail.createRoute(notif.slug, notif.videoId)
                        )
                    }
                    notif.fromUsername != null -> {
                        navController.navigate(Screen.OtherProfile.createRoute(notif.fromUsername))
                    }
                }
            }
        )
    }
}

@Composable
internal fun chatContent(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    isLoggedInState: State<Boolean>,
    entry: NavBackStackEntry
) {
    if (isLoggedInState.value) {
        // userId is a required argument, so the 0 fallback only applies if the arguments bundle
        // itself is null.
        val userId = entry.arguments?.getInt("userId") ?: 0
        val username = entry.arguments?.getString("username") ?: ""
        val chatViewModel: MessagesViewModel = hiltViewModel()
        // popBackStack returns a Boolean. The trailing Unit gives the lambda the type () -> Unit
        // that the screen parameter expects.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        ChatScreen(
            chatViewModel,
            mainViewModel,
            userId,
            username,
            onBack
        )
    } else {
        LoginRedirect(navController)
    }
}

@Composable
internal fun profileContent(navController: NavHostController, mainViewModel: MainViewModel, isLoggedInState: State<Boolean>) {
    if (isLoggedInState.value) {
        val viewModel: ProfileViewModel = hiltViewModel()
        val refreshTrigger = mainViewModel.refreshTrigger.collectAsState()
        // Reload the profile whenever the main screen signals a refresh of this tab
        LaunchedEffect(refreshTrigger.value) { refreshProfile(viewModel, refreshTrigger) }
        val onSettings = remember(navController) {
            { navController.navigate(Screen.Settings.route) }
        }
        val onEditProfile = remember(navController) {
            { navController.navigate(Screen.EditProfile.route) }
        }
        // Unlike the feed and search taps, this passes the video's userId and the "user_videos"
        // feed, so VideoDetail receives a non-null feed and, unless it is -1, a userId.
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

@Composable
internal fun otherProfileContent(
    mainViewModel: MainViewModel,
    navController: NavHostController,
    isLoggedInState: State<Boolean>,
    entry: NavBackStackEntry
) {
    // The argument is required, so the empty-string fallback only applies when the arguments
    // bundle is null.
    val username = entry.arguments?.getString("username") ?: ""
    // This route has no login check at the top, so signed-out users can still view another
    // profile; only the actions below check isLoggedInState.
    val otherProfileViewModel: OtherProfileViewModel = hiltViewModel()
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    // isLoggedInState is a State, so the lambda reads its current value on each click rather than
    // the value it held when remembered.
    val onFollow = remember(navController, otherProfileViewModel, isLoggedInState) {
        {
            if (isLoggedInState.value) {
                otherProfileViewModel.toggleFollow()
            } else {
                navController.navigate(Screen.Login.route)
            }
        }
    }
    // The State object is a remember key, but it is the same instance on every recomposition, so
    // these lambdas are only recreated when navController or the view model changes.
    val onBlock = remember(navController, otherProfileViewModel, isLoggedInState) {
        { blockUserAction(otherProfileViewModel, navController, isLoggedInState) }
    }
    // Delegates to messageUserAction, which sends signed-out users to Login instead of opening the
    // chat.
    val onMessage = remember(navController, isLoggedInState) {
        { userId: Int, name: String -> messageUserAction(navController, isLoggedInState, userId, name) }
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
        onBlock,
        onMessage,
        onVideoClick
    )
}

/**
 * Profil ekranı callback'leri.
 * Engelleme / Sohbet → giriş yoksa login ekranına git
 * Video tıklama → VideoDetail ekranına git
 */
internal fun blockUserAction(viewModel: OtherProfileViewModel, navController: NavHostController, loggedIn: State<Boolean>) {
    // The State is read when the action runs, not when the lambda was remembered, so the choice
    // reflects the login state at click time.
    if (isLoggedIn(loggedIn)) {
        viewModel.blockUser()
    } else {
        navController.navigate(Screen.Login.route)
    }
}

/**
 * Example: userId 7 and name "ada" while logged in go to Screen.Chat.createRoute(7, "ada"). When
 * logged out, Login is pushed on top of the profile, so Back returns to it.
 */
internal fun messageUserAction(navController: NavHostController, loggedIn: State<Boolean>, userId: Int, name: String) {
    if (isLoggedIn(loggedIn)) {
        navController.navigate(Screen.Chat.createRoute(userId, name))
    } else {
        navController.navigate(Screen.Login.route)
    }
}

/**
 * Builds the same route as profileContent's onVideoClick, with userId and the "user_videos" feed,
 * so both profile screens open VideoDetail with identical arguments.
 */
internal fun videoClickAction(navController: NavHostController, video: Video) {
    navController.navigate(
        Screen.VideoDetail.createRoute(
            slug = video.slug,
            id = video.id,
            userId = video.userId,
            feed = "user_videos",
        )
    )
}

// ── PROFILE & EDIT ─────────────────────────────────────────
@Composable
internal fun settingsContent(navController: NavHostController, isLoggedInState: State<Boolean>) {
    // Braces on one line hold the same gate as the other route bodies: nothing below is composed
    // until the user is logged in.
    if (!isLoggedIn(isLoggedInState)) { LoginRedirect(navController) }
    else {
        val vm = hiltViewModel<SettingsViewModel>()
        // Each info callback pushes its static page on top of Settings, so Back from that page
        // returns here.
        SettingsScreen(
            viewModel = vm,
            onBack    = { navController.popBackStack() },
            onAbout   = { navController.navigate(Screen.About.route) },
            onTerms   = { navController.navigate(Screen.Terms.route) },
            onPrivacy = { navController.navigate(Screen.PrivacyPolicy.route) },
            onRules   = { navController.navigate(Screen.Rules.route) },
        )
    }
}

@Composable
internal fun editProfileContent(navController: NavHostController, isLoggedInState: State<Boolean>) {
    if (!isLoggedIn(isLoggedInState)) { LoginRedirect(navController) }
    else {
        val vm = hiltViewModel<EditProfileViewModel>()
        EditProfileScreen(
            viewModel = vm,
            onBack    = { navController.popBackStack() },
        )
    }
}

@Composable
internal fun walletContent(navController: NavHostController, mainViewModel: MainViewModel, isLoggedInState: State<Boolean>) {
    // Wallet → login gerekli
    if (!isLoggedIn(isLoggedInState)) { LoginRedirect(navController) }
    else {
        val vm = hiltViewModel<WalletViewModel>()
        WalletScreen(
            viewModel     = vm,
            mainViewModel = mainViewModel,
        )
    }
}

@Composable
internal fun liveContent(navController: NavHostController, mainViewModel: MainViewModel, isLoggedInState: State<Boolean>) {
    // Returning early skips creating the view model and the list while the redirect effect runs.
    if (!isLoggedIn(isLoggedInState)) {
        LoginRedirect(navController)
        return
    }

    val viewModel: LiveViewModel = hiltViewModel()
    // watchLiveContent URL-decodes username, streamUrl and profilePicture on arrival and treats a
    // missing streamUrl or picture as empty.
    LiveListScreen(
        viewModel = viewModel,
        mainViewModel = mainViewModel,
        onLiveClick = { live ->
            navController.navigate(
                Screen.WatchLive.createRoute(
                    streamUrl = live.streamUrl,
                    username = live.username,
                    profilePicture = live.profilePicture,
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
internal fun goLiveContent(navController: NavHostController, mainViewModel: MainViewModel, isLoggedInState: State<Boolean>) {
    // The same early-return gate as liveContent.
    if (!isLoggedIn(isLoggedInState)) {
        LoginRedirect(navController)
        return
    }

    // Scoped to the GoLive entry, so this is a separate LiveViewModel instance from the one behind
    // the live list.
    val viewModel: LiveViewModel = hiltViewModel()
    // Because this is a delegated local, each read inside onStreamStarted fetches the current
    // value. The WatchLive route therefore gets the username and avatar as they are when the
    // stream starts. A null userId is passed to GoLiveScreen as -1.
    val userDataState by mainViewModel.userData.collectAsState()
    GoLiveScreen(
        userId = userDataState.userId ?: -1,
        viewModel = viewModel,
        mainViewModel = mainViewModel,
        onNavigateBack = { navController.popBackStack() },
        onStreamStarted = { _, streamUrl, _ ->
            navController.navigate(
                Screen.WatchLive.createRoute(
                    streamUrl = streamUrl,
                    username = userDataState.username,
                    profilePicture = userDataState.avatar,
                    viewerCount = 0
                )
            )
        }
    )
}

@Composable
internal fun storyViewerContent(navController: NavHostController, entry: NavBackStackEntry) {
    // The route declares a -1 default, so the 0 fallback only applies if the arguments bundle is
    // null.
    val userId = entry.arguments?.getInt("userId") ?: 0

    // getBackStackEntry throws when the route is not on the back stack, and the catch turns that
    // into null. Keying remember on entry performs the lookup once per story viewer entry.
    val feedEntry = remember(entry) {
        try { navController.getBackStackEntry(Screen.Feed.route) } catch(e: Exception) { null }
    }
    // When the viewer was opened from the feed, this reuses the feed's FeedViewModel and its
    // already loaded stories. Otherwise a fresh FeedViewModel is scoped to this entry.
    val sharedViewModel: FeedViewModel = if (feedEntry != null) hiltViewModel(feedEntry) else hiltViewModel()

    val allGroups by sharedViewModel.groupedStories.collectAsState()
    // The first group whose userId equals the argument is taken. Example: userId 12 selects the
    // group for user 12, and -1 usually selects none.
    val targetGroup = allGroups.find { it.userId == userId }

    // When no group matches, for example before the stories load, nothing is drawn. Because
    // allGroups is collected, a later emission that contains the group shows the viewer.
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

@Composable
internal fun watchLiveContent(mainViewModel: MainViewModel, navController: NavHostController, entry: NavBackStackEntry) {
    // Arguments are read raw and decoded below. A missing username becomes an empty string before
    // decoding.
    val usernameRaw = entry.arguments?.getString("username") ?: ""
    entry.arguments?.getInt("viewerCount")
    // The "none" fallback lets a null argument and a literal "none" value both take the
    // empty-string branch below.
    val streamUrlRaw = entry.arguments?.getString("streamUrl") ?: "none"
    val profilePictureRaw = entry.arguments?.getString("profilePicture") ?: "none"

    // URLDecoder turns %XX escapes into characters and "+" into a space, so "john%20doe" becomes
    // "john doe" and "a+b" becomes "a b". A malformed escape such as "%zz" throws, and the catch
    // keeps the raw text.
    val username = try {
        URLDecoder.decode(usernameRaw, StandardCharsets.UTF_8.toString())
    } catch (e: Exception) {
        usernameRaw
    }
    // "none" marks an absent stream URL or profile picture
    val streamUrl = if (streamUrlRaw == "none") {
        ""
    } else {
        // The same decode-or-keep-raw rule as the username, applied only when a stream URL was
        // actually given.
        try {
            URLDecoder.decode(streamUrlRaw, StandardCharsets.UTF_8.toString())
        } catch (e: Exception) {
            streamUrlRaw
        }
    }
    val profilePicture = if (profilePictureRaw == "none") {
        ""
    } else {
        // Decoded the same way as the stream URL, with the raw value kept if decoding throws.
        try {
            URLDecoder.decode(profilePictureRaw, StandardCharsets.UTF_8.toString())
        } catch (e: Exception) {
            profilePictureRaw
        }
    }

    // Scoped to this WatchLive entry, so each opened stream gets its own view model.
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

@Composable
internal fun historyContent(navController: NavHostController, mainViewModel: MainViewModel, isLoggedInState: State<Boolean>) {
    if (!isLoggedInState.value) {
        LoginRedirect(navController)
    } else {
        val viewModel: HistoryViewModel = hiltViewModel()
        // The arguments are positional: the back callback comes before the video-tap callback,
        // which opens VideoDetail with only slug and id.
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

@Composable
internal fun savedContent(navController: NavHostController, mainViewModel: MainViewModel, isLoggedInState: State<Boolean>) {
    if (!isLoggedInState.value) {
        LoginRedirect(navController)
    } else {
        val viewModel: SavedVideosViewModel = hiltViewModel()
        // Built the same way as historyContent, including the VideoDetail route carrying only slug
        // and id.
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

@Composable
internal fun playlistsContent(navController: NavHostController, entry: NavBackStackEntry) {
    // Playlists has no login check, unlike History and Saved.
    val vm: PlaylistViewModel = hiltViewModel()
    // Playlist taps are ignored here; only back navigation leaves this screen.
    PlaylistScreen(vm, onBack = { navController.popBackStack() }, onPlaylistClick = {})
}

@Composable
internal fun rewardsContent(navController: NavHostController, isLoggedInState: State<Boolean>, entry: NavBackStackEntry) {
    // The same gate as rewardsContent's siblings, written as a single-line early return.
    if (!isLoggedInState.value) { LoginRedirect(navController); return }
    val vm: RewardsViewModel = hiltViewModel()
    RewardsScreen(vm, onBack = { navController.popBackStack() })
}

@Composable
internal fun contactContent(navController: NavHostController, entry: NavBackStackEntry) {
    // No login check, so the contact screen opens for signed-out users as well.
    val vm: ContactViewModel = hiltViewModel()
    ContactScreen(vm, onBack = { navController.popBackStack() })
}

// ── Static content screens ────────────────────────────────────────────────────

@Composable
internal fun aboutContent(navController: NavHostController, entry: NavBackStackEntry) =
    StaticContentScreen(stringResource(R.string.about), "https://app.example/about",
        { navController.popBackStack() }, { navController.navigate(Screen.Login.route) })

/**
 * Same shape as aboutContent: the first lambda pops back, the second opens the login screen on top
 * of this one rather than replacing it.
 */
@Composable
internal fun termsContent(navController: NavHostController, entry: NavBackStackEntry) =
    StaticContentScreen(stringResource(R.string.terms), "https://app.example/terms",
        { navController.popBackStack() }, { navController.navigate(Screen.Login.route) })

/**
 * An expression body like aboutContent and termsContent: the back lambda pops this page, and the
 * login lambda pushes Login on top of it.
 */
@Composable
internal fun privacyPolicyContent(navController: NavHostController, entry: NavBackStackEntry) =
    StaticContentScreen(stringResource(R.string.privacy_policy), "https://app.example/privacy",
        { navController.popBackStack() }, { navController.navigate(Screen.Login.route) })

@Composable
internal fun rulesContent(navController: NavHostController, entry: NavBackStackEntry) {
    // Passes the same four values as the static pages above, using named arguments instead of
    // positional ones.
    StaticContentScreen(
        title = stringResource(R.string.rules),
        url = "https://site.example/rules",
        onBack = { navController.popBackStack() },
        onLogin = { navController.navigate(Screen.Login.route) }
    )
}

@Composable
internal fun featuresContent(navController: NavHostController, entry: NavBackStackEntry) {
    val viewModel: FeaturesViewModel = hiltViewModel()
    // onNavigate passes the route string straight to navigate, so it must match a route registered
    // in NavGraph, or Navigation throws for an unknown destination.
    FeaturesScreen(
        viewModel = viewModel,
        onBack = { navController.popBackStack() },
        onNavigate = { route -> navController.navigate(route) }
    )
}

/**
 * Passed as the builder block to navArgument("id", ...). The -1 default makes id optional, and
 * videoDetailContent turns -1 back into null.
 */
private val videoIdArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.IntType
    defaultValue = -1
}

/**
 * The same shape as videoIdArgument. A VideoDetail route built from slug and id alone leaves
 * userId at -1, which becomes null on the screen.
 */
private val videoUserIdArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.IntType
    defaultValue = -1
}

@Composable
internal fun videoDetailContent(mainViewModel: MainViewModel, navController: NavHostController, entry: NavBackStackEntry) {
    // The slug's default is null, so a route opened by id only passes an empty slug to the screen.
    val slug = entry.arguments?.getString("slug") ?: ""
    // -1 is the argument default and means "not given"
    val videoId = entry.arguments?.getInt("id")?.takeIf { it != -1 }
    // Only exactly -1 becomes null: userId 42 stays 42, and userId 0 stays 0.
    val userId = entry.arguments?.getInt("userId")?.takeIf { it != -1 }
    val feed = entry.arguments?.getString("feed")
    // Both view models are scoped to this back stack entry, so each opened video detail gets
    // its own instances; the screen loads the videos itself.
    val videoViewModel: VideoDetailViewModel = hiltViewModel()
    val commentsViewModel: CommentsViewModel = hiltViewModel()

    // The feed string passes through unchanged, so it is "user_videos" when opened from either
    // profile screen and null from the feed, search, history or saved lists.
    VideoDetailScreen(
        slug = slug,
        videoId = videoId,
        userId = userId,
        feed = feed,
        viewModel = videoViewModel,
        mainViewModel = mainViewModel,
        commentsViewModel = commentsViewModel,
        onBackClick = { navController.popBackStack() }
    )
}

/**
 * Any route body composes this while signed out. Because the work sits in an effect, navigation
 * happens after composition rather than during it.
 */
@Composable
fun LoginRedirect(navController: NavHostController) {
    // Keyed on Unit, so the effect runs once each time LoginRedirect enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        // popUpTo(Feed) without inclusive removes entries above Feed but keeps Feed, then pushes
        // Login. Example: [Feed, Settings] becomes [Feed, Login].
        navController.navigate(Screen.Login.route) {
            popUpTo(Screen.Feed.route)
        }
    }
}
