/*
 * Fixed set of bottom navigation entries, each pairing a route taken from Screen with a Material
 * icon and a string resource used as its label.
 */
package com.miravel.app.ui.main

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.graphics.vector.ImageVector
import com.miravel.app.R
import com.miravel.app.ui.navigation.Screen

/**
 * Being sealed, a when over these six objects can be exhaustive; labelRes must be a string
 * resource id.
 */
sealed class BottomNavItem(val route: String, val icon: ImageVector, @StringRes val labelRes: Int) {
    object Home : BottomNavItem(Screen.Feed.route, Icons.Default.Home, R.string.home)
    object Search : BottomNavItem(Screen.Search.route, Icons.Default.Search, R.string.search)
    object Upload : BottomNavItem(Screen.Upload.route, Icons.Default.Add, R.string.upload)
    object Live : BottomNavItem(Screen.Live.route, Icons.Default.LiveTv, R.string.live)
    /**
     * Routes to the Messages screen but shows the notifications icon and label.
     */
    object Messages : BottomNavItem(Screen.Messages.route, Icons.Default.Notifications, R.string.notifications)
    object Profile : BottomNavItem(Screen.Profile.route, Icons.Default.Person, R.string.profile)
}
