/*
 * Immutable settings screen snapshot holding stored settings, editable name and bio text, and
 * separate load, save and success flags.
 */
package com.miravel.app.ui.profile

import com.miravel.app.data.model.UserSettings

data class SettingsUiState(
    val settings: UserSettings = UserSettings(),
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val error: String? = null,
    val saveSuccess: Boolean = false,
    val selectedTab: Int = 0,
    val firstName: String = "",
    val lastName: String = "",
    val bio: String = ""
)
