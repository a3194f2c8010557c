package com.miravel.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.miravel.app.R
import com.miravel.app.ui.content.PlaylistScreen
import com.miravel.app.ui.content.PlaylistViewModel
import com.miravel.app.ui.info.StaticContentScreen
import com.miravel.app.ui.profile.ContactScreen
import com.miravel.app.ui.profile.ContactViewModel
import com.miravel.app.ui.wallet.RewardsScreen
import com.miravel.app.ui.wallet.RewardsViewModel

// ── Composable route bodies used by the nav graph ────────────────────────────

@Composable
private fun PlaylistRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // hiltViewModel() scopes the ViewModel to this back stack entry, so it survives recomposition
    // and is cleared when the entry is popped.
    val vm: PlaylistViewModel = hiltViewModel()
    // Video taps are ignored here; only back navigation leaves this screen.
    PlaylistScreen(vm, onBack = { navController.popBackStack() }, onVideoTap = {})
}

@Composable
private fun RewardsRoute(
    navController: NavHostController,
    isLoggedIn: State<Boolean>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // The login check runs before hiltViewModel(), so a logged-out user never creates a
    // RewardsViewModel; LoginRedirect handles navigation and the early return skips the screen
    // entirely.
    if (!isLoggedIn.value) { LoginRedirect(navController); return }
    val vm: RewardsViewModel = hiltViewModel()
    // Back pops this entry, returning to whatever screen opened rewards.
    RewardsScreen(vm, onBack = { navController.popBackStack() })
}

@Composable
private fun ContactRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    val vm: ContactViewModel = hiltViewModel()
    ContactScreen(vm, onBack = { navController.popBackStack() })
}

// ── Static content screens ────────────────────────────────────────────────────

@Composable
private fun AboutRoute(navController: NavHostController, scope: AnimatedContentScope, entry: NavBackStackEntry) =
    StaticContentScreen(stringResource(R.string.about), "https://app.example/about",
        { navController.popBackStack() }, { navController.navigate(Screen.Login.route) })

/**
 * Same shape as AboutRoute: the first lambda pops back, the second opens the login screen on top
 * of this one rather than replacing it.
 */
@Composable
private fun TermsRoute(navController: NavHostController, scope: AnimatedContentScope, entry: NavBackStackEntry) =
    StaticContentScreen(stringResource(R.string.terms), "https://app.example/terms",
        { navController.popBackStack() }, { navController.navigate(Screen.Login.route) })

@Composable
private fun PrivacyRoute(navController: NavHostController, scope: AnimatedContentScope, entry: NavBackStackEntry) =
    StaticContentScreen(stringResource(R.string.privacy_policy), "https://app.example/privacy",
        { navController.popBackStack() }, { navController.navigate(Screen.Login.route) })
