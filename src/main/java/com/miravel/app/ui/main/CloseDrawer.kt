/*
 * Suspends until the given drawer finishes its closing animation.
 */
package com.miravel.app.ui.main

import androidx.compose.material3.DrawerState

internal suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
