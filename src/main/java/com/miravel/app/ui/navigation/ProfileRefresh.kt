/*
 * Reloads the profile only while the trigger holds the profile route; any other value, including
 * null, does nothing.
 */
package com.miravel.app.ui.navigation

import androidx.compose.runtime.State
import com.miravel.app.ui.profile.ProfileViewModel

suspend fun refreshProfile(
    viewModel: ProfileViewModel,
    refreshTrigger: State<String?>
) {
    if (refreshTrigger.value == Screen.Profile.route) {
        viewModel.loadProfile()
    }
}
