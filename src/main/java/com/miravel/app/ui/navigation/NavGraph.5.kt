package com.miravel.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.miravel.app.data.model.Video
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.ui.profile.EditProfileScreen
import com.miravel.app.ui.profile.EditProfileViewModel
import com.miravel.app.ui.profile.OtherProfileViewModel
import com.miravel.app.ui.profile.SettingsScreen
import com.miravel.app.ui.profile.SettingsViewModel
import com.miravel.app.ui.wallet.WalletScreen
import com.miravel.app.ui.wallet.WalletViewModel

// NavGraph — merkezi navigation tanımı.
//
// Tüm ekranlar (destinations) burada register edilir.
// Her ekran kendi Composable fonksiyonu ile açılır.
// ViewModel'ler hiltViewModel() ile inject edilir.
//
// Route Argümanları:
//   VideoDetail: videoSlug + startIndex + authorId + screenSource
//   Chat: userId + userName

// ══════════════════════════════════════════════════════════
// ── Callback Builder'lar ───────────────────────────────────
// ══════════════════════════════════════════════════════════

/**
 * Profil ekranı callback'leri.
 * Engelleme / Sohbet → giriş yoksa login ekranına git
 * Video tıklama → VideoDetail ekranına git
 */
private fun onBlockUser(viewModel: OtherProfileViewModel, navController: NavHostController, loggedIn: State<Boolean>) {
    // Blocking needs a session; without one the user is sent to login instead, and the block is
    // not repeated after logging in.
    if (isLoggedIn(loggedIn)) {
        viewModel.blockUser()
    } else {
        navController.navigate(Screen.Login.route)
    }
}

/**
 * Chat with a guest session goes to login rather than opening an empty conversation.
 */
private fun onStartChat(navController: NavHostController, loggedIn: State<Boolean>, userId: Int, name: String) {
    if (isLoggedIn(loggedIn)) {
        // The chat route carries both the user id and the display name, so the chat screen can
        // show the name without looking the user up first.
        navController.navigate(Screen.Chat.createRoute(userId, name))
    } else {
        navController.navigate(Screen.Login.route)
    }
}

/**
 * Always tags the source as "user_videos", so the detail screen treats the opened video as part of
 * this author's list.
 */
private fun onVideoClick(navController: NavHostController, video: Video) {
    navController.navigate(
        Screen.VideoDetail.createRoute(
            slug = video.slug,
            startIndex = video.id,
            authorId = video.userId,
            screenSource = "user_videos",
        )
    )
}

// ══════════════════════════════════════════════════════════
// ── Screen Destinations ────────────────────────────────────
// Aşağıdaki composable fonksiyonları NavHost.composable{}
// içinden çağrılır. Her biri bir route için UI'ı oluşturur.
// ══════════════════════════════════════════════════════════

// ── PROFILE & EDIT ─────────────────────────────────────────
@Composable
fun AnimatedContentScope.settingsDestination(
    navController: NavHostController,
    loggedIn: State<Boolean>,
    backStackEntry: NavBackStackEntry,
) {
    if (!isLoggedIn(loggedIn)) { LoginRedirect(navController) }
    else {
        // The view model is created only in the logged-in branch, so a logged-out visit never
        // builds one and no settings state is created before login.
        val vm = hiltViewModel<SettingsViewModel>()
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
fun AnimatedContentScope.editProfileDestination(
    navController: NavHostController,
    loggedIn: State<Boolean>,
    backStackEntry: NavBackStackEntry,
) {
    // Editing a profile needs a session; the check runs on each recomposition, so logging out
    // while here switches to the login redirect.
    if (!isLoggedIn(loggedIn)) { LoginRedirect(navController) }
    else {
        val vm = hiltViewModel<EditProfileViewModel>()
        EditProfileScreen(
            viewModel = vm,
            onBack    = { navController.popBackStack() },
        )
    }
}

@Composable
fun AnimatedContentScope.walletDestination(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    loggedIn: State<Boolean>,
    backStackEntry: NavBackStackEntry,
) {
    // Wallet → login gerekli
    if (!isLoggedIn(loggedIn)) { LoginRedirect(navController) }
    else {
        // The wallet gets its own scoped view model plus the shared main view model passed in by
        // the caller, so wallet state can combine with app-wide state.
        val vm = hiltViewModel<WalletViewModel>()
        WalletScreen(
            viewModel     = vm,
            mainViewModel = mainViewModel,
        )
    }
}
