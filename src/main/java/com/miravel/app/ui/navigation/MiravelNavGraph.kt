/*
 * Builds the app's outer frame around NavGraph: one NavController, the activity-scoped
 * MainViewModel, a bottom bar shown only on tab routes, a side drawer, and two dialogs layered on
 * top. MainViewModel flows drive the badge count, the content-warning dialog and the login popup.
 * One-off events from the view model are collected together with the current destination, so the
 * handler can react to where the user is. Navigation from bar, drawer and dialogs all goes through
 * the same navController that NavGraph renders.
 */
package com.miravel.app.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.miravel.app.R
import com.miravel.app.ui.main.AcceptContentWarningAction
import com.miravel.app.ui.main.BottomNavItem
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.ui.main.UiEventCollector
import com.miravel.app.ui.main.closeDrawer
import com.miravel.app.ui.main.openDrawer
import kotlinx.coroutines.launch

/**
 * The list order is the bar order, and its routes also decide when the bar is shown, so a route
 * missing here hides the bar on that screen.
 */
private val bottomNavItems = listOf(
    BottomNavItem.Home, BottomNavItem.Search, BottomNavItem.Upload,
    BottomNavItem.Live, BottomNavItem.Messages, BottomNavItem.Profile
)

/**
 * The app's frame: the one activity-scoped MainViewModel, the bottom bar, the drawer with the
 * screens nothing else opens, the content warning and the login popup around the NavGraph.
 */
@Composable
fun MiravelNavGraph() {
    val navController = rememberNavController()
    val mainViewModel: MainViewModel = hiltViewModel()
    // The start route is read once, with no collecting, on the first composition; later login
    // changes do not move the start, which is why logout below navigates to Login explicitly.
    val startDestination = remember { if (mainViewModel.isLoggedIn.value) Screen.Feed.route else Screen.Login.route }
    // Read as state, so every push or pop recomposes the frame with the new destination, or null
    // before the graph is set.
    val destination = navController.currentBackStackEntryAsState().value?.destination
    val context = LocalContext.current
    // Keyed on destination, so each navigation cancels the running collection and starts a new one
    // whose collector holds the current destination.
    LaunchedEffect(destination) {
        mainViewModel.events.collect(UiEventCollector(context, destination, mainViewModel, navController))
    }
    val notificationCount by mainViewModel.notificationCount.collectAsState()
    val contentWarningAccepted by mainViewModel.contentWarningAccepted.collectAsState()
    val authPopupVisible by mainViewModel.authPopupVisible.collectAsState()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // True only for an exact route match with one of the six items, so any screen with arguments
    // or a different route hides the bar, including its drawer button.
    val onTab = destination?.route in bottomNavItems.map { it.route }

    // Pairs of string resource id and route, destructured in the loop below.
    val drawerItems = listOf(
        R.string.history to Screen.History.route,
        R.string.saved to Screen.Saved.route,
        R.string.wallet to Screen.Wallet.route,
        R.string.rewards to Screen.Rewards.route,
        R.string.features_tab to Screen.Features.route,
        R.string.contact_support to Screen.Contact.route,
        R.string.settings to Screen.Settings.route
    )
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet {
                // Each click closes the drawer in a coroutine and navigates at once without
                // waiting for the animation; items are never marked selected.
                drawerItems.forEach { (label, route) ->
                    NavigationDrawerItem(
                        label = { Text(stringResource(label)) },
                        selected = false,
                        onClick = {
                            scope.launch { closeDrawer(drawerState) }
                            navController.navigate(route)
                        }
                    )
                }
                // Kept apart from drawerItems because its label is a literal string, not a
                // resource id.
                NavigationDrawerItem(
                    label = { Text("Pleylistlər") },
                    selected = false,
                    onClick = {
                        scope.launch { closeDrawer(drawerState) }
                        navController.navigate(Screen.Playlists.route)
                    }
                )
                // Order matters: the session is cleared first, then popUpTo(0) inclusive empties
                // the whole back stack, so Back cannot return to a signed-in screen and Login
                // becomes the only entry.
                NavigationDrawerItem(
                    label = { Text(stringResource(R.string.logout)) },
                    selected = false,
                    onClick = {
                        scope.launch { closeDrawer(drawerState) }
                        mainViewModel.logout()
                        navController.navigate(Screen.Login.route) { popUpTo(0) { inclusive = true } }
                    }
                )
            }
        }
    ) {
        // innerPadding reserves the bar's height for NavGraph content while the bar is shown.
        Scaffold(
            bottomBar = {
                if (onTab) {
                    NavigationBar {
                        bottomNavItems.forEach { item ->
                            NavigationBarItem(
                                selected = destination?.route == item.route,
                                onClick = {
                                    if (destination?.route == item.route) {
                                        // A re-tap refreshes the tab; the messages helper compares a plain "messages".
                                        mainViewModel.triggerRefresh(if (item == BottomNavItem.Messages) "messages" else item.route)
                                    } else {
                                        val route = if (item == BottomNavItem.Messages) Screen.Messages.createRoute() else item.route
                                        // Feed is the root of the back stack (logging in replaces Login): each tab keeps its entry.
                                        navController.navigate(route) {
                                            // Example: Feed → Search → VideoDetail, then tapping
                                            // Profile pops Search and VideoDetail with their state
                                            // saved. Tapping Search later restores Search with
                                            // VideoDetail still on top. launchSingleTop prevents a
                                            // second copy of the target.
                                            popUpTo(Screen.Feed.route) { saveState = true }
                                            launchSingleTop = true
                                            restoreState = true
                                        }
                                    }
                                },
                                icon = {
                                    if (item == BottomNavItem.Messages && notificationCount > 0) {
                                        // The badge appears only on Messages and only for a
                                        // positive count, showing the raw number.
                                        BadgedBox(badge = { Badge { Text(notificationCount.toString()) } }) {
                                            Icon(item.icon, contentDescription = null)
                                        }
                                    } else {
                                        Icon(item.icon, contentDescription = null)
                                    }
                                },
                                label = { Text(stringResource(item.labelRes)) }
                            )
                        }
                        // A seventh bar slot that is never selected and only opens the drawer; it
                        // is not part of bottomNavItems, so it plays no part in onTab.
                        NavigationBarItem(
                            selected = false,
                            onClick = { scope.launch { openDrawer(drawerState) } },
                            icon = { Icon(Icons.Default.Menu, contentDescription = "Menyu") }
                        )
                    }
                }
            }
        ) { innerPadding ->
            NavGraph(navController, startDestination, mainViewModel, Modifier.padding(innerPadding))
        }
    }

    // Drawn after the drawer so it covers everything. The empty onDismissRequest ignores Back and
    // outside taps, so the dialog stays up until contentWarningAccepted becomes true.
    if (!contentWarningAccepted) {
        AlertDialog(
            onDismissRequest = {},
            title = { Text("Məzmun xəbərdarlığı") },
            text = { Text("Bu tətbiqdə yalnız yetkinlər üçün nəzərdə tutulmuş məzmun ola bilər.") },
            confirmButton = {
                TextButton(onClick = AcceptContentWarningAction(mainViewModel)) { Text("Qəbul edirəm") }
            }
        )
    }

    // Every path hides the popup first. Login and Register are pushed on top of the current stack
    // without popping, so Back from them returns to the screen that asked for sign-in.
    if (authPopupVisible) {
        AlertDialog(
            onDismissRequest = { mainViewModel.showAuthPopup(false) },
            text = { Text("Bu əməliyyat üçün daxil olun") },
            confirmButton = {
                TextButton(onClick = {
                    mainViewModel.showAuthPopup(false)
                    navController.navigate(Screen.Login.route)
                }) { Text(stringResource(R.string.login)) }
            },
            dismissButton = {
                TextButton(onClick = {
                    mainViewModel.showAuthPopup(false)
                    navController.navigate(Screen.Register.route)
                }) { Text(stringResource(R.string.register)) }
            }
        )
    }
}
