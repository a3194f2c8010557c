/*
 * Edits the account's server-side settings in three tabs and the device's language and theme, then
 * offers info links and logout. Switches and chips only call updateSettings with a modified copy
 * of the current settings, and nothing reaches the server until Save calls saveSettings. The
 * language and dark-mode controls write through at once and trigger an activity recreation through
 * the event flow collected here. Toast and recreate events from SettingsViewModel are handled in
 * one LaunchedEffect, and other event types are ignored. SwitchRow, ChoiceRow and LinkRow are the
 * small row layouts used for every control on the screen.
 */
package com.miravel.app.ui.profile

import android.app.Activity
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.miravel.app.R
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.util.UiEvent

/**
 * Navigation is left to the caller: back and the four info pages are plain callbacks, and logout
 * goes through the activity's MainViewModel.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel,
    onBack: () -> Unit,
    onAbout: () -> Unit,
    onTerms: () -> Unit,
    onPrivacy: () -> Unit,
    onRules: () -> Unit
) {
    // The settings value below comes from this snapshot, so each edit copies the most recently
    // composed settings.
    val uiState by viewModel.uiState.collectAsState()
    val settings = uiState.settings
    // The activity's one MainViewModel: its logout ends the session, and the settings route then
    // turns into the login redirect.
    val mainViewModel: MainViewModel = viewModel(LocalContext.current as ComponentActivity)
    val context = LocalContext.current
    // Keyed on the view model, so the collector starts once per instance and survives
    // recomposition; the context is captured for both the toast and the recreate.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                is UiEvent.ShowToast -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                // The new language or theme takes effect when the activity is created again.
                is UiEvent.RecreateActivity -> (context as? Activity)?.recreate()
                else -> Unit
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.settings)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.go_back))
                    }
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())) {
            // Shown during the initial load and during a save.
            if (uiState.isLoading || uiState.isSaving) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            // The index is used directly: 0 is privacy, 1 is notifications and 2 is history,
            // matching the when below.
            TabRow(selectedTabIndex = uiState.selectedTab) {
                listOf(R.string.privacy, R.string.notifications, R.string.history).forEachIndexed { index, label ->
                    Tab(selected = uiState.selectedTab == index, onClick = { viewModel.onTabSelected(index) },
                        text = { Text(stringResource(label)) })
                }
            }
            // A bound reference: each control passes a copy with one field changed, which only
            // replaces the local settings and clears saveSuccess.
            val update = viewModel::updateSettings
            // Tab 2 shows the history switch, and so does any index other than 0 or 1.
            when (uiState.selectedTab) {
                0 -> {
                    // On maps to "private"; any stored value other than "private" shows as off,
                    // and turning the switch off writes "public".
                    SwitchRow(stringResource(R.string.private_account), settings.profileVisibility == "private") {
                        update(settings.copy(profileVisibility = if (it) "private" else "public"))
                    }
                    // Values pair with the default labels by position (everyone, friends, none); a
                    // stored value that matches none of them leaves every chip unselected.
                    ChoiceRow(stringResource(R.string.message_privacy), settings.allowMessages, "everyone", "friends", "none") {
                        update(settings.copy(allowMessages = it))
                    }
                    // Through the same default labels, public is shown as Everyone and private as
                    // No one.
                    ChoiceRow(stringResource(R.string.like_privacy), settings.likePrivacy, "public", "friends", "private") {
                        update(settings.copy(likePrivacy = it))
                    }
                    // Integer flags: only 1 reads as on, and a toggle writes 1 or 0, so a stored 2
                    // shows as off and is replaced by the next toggle.
                    SwitchRow(stringResource(R.string.allow_comments), settings.allowComments == 1) {
                        update(settings.copy(allowComments = if (it) 1 else 0))
                    }
                    SwitchRow("Videoları göstər", settings.profileVideosVisible == 1) {
                        update(settings.copy(profileVideosVisible = if (it) 1 else 0))
                    }
                    SwitchRow("Bəyənmələri göstər", settings.profileLikedVisible == 1) {
                        update(settings.copy(profileLikedVisible = if (it) 1 else 0))
                    }
                    SwitchRow(stringResource(R.string.show_history), settings.profileHistoryVisible == 1) {
                        update(settings.copy(profileHistoryVisible = if (it) 1 else 0))
                    }
                    SwitchRow(stringResource(R.string.show_saved), settings.profileSavedVisible == 1) {
                        update(settings.copy(profileSavedVisible = if (it) 1 else 0))
                    }
                }
                1 -> {
                    // The notification flags follow the same 1/0 rule as the privacy switches.
                    SwitchRow(stringResource(R.string.likes), settings.notifyLikes == 1) {
                        update(settings.copy(notifyLikes = if (it) 1 else 0))
                    }
                    SwitchRow(stringResource(R.string.comments), settings.notifyComments == 1) {
                        update(settings.copy(notifyComments = if (it) 1 else 0))
                    }
                    SwitchRow(stringResource(R.string.followers), settings.notifyFollows == 1) {
                        update(settings.copy(notifyFollows = if (it) 1 else 0))
                    }
                    SwitchRow(stringResource(R.string.messages), settings.notifyMessages == 1) {
                        update(settings.copy(notifyMessages = if (it) 1 else 0))
                    }
                }
                else -> SwitchRow(stringResource(R.string.history), settings.historyEnabled == 1) {
                    update(settings.copy(historyEnabled = if (it) 1 else 0))
                }
            }
            // The friendly message from the last failed load or save; the next load or save clears
            // it before it runs.
            uiState.error?.let { Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(16.dp)) }
            // saveSuccess is set by a successful save and cleared by any edit or new save, so the
            // note shows only while the saved values are untouched.
            if (uiState.saveSuccess) Text("Yadda saxlanıldı", modifier = Modifier.padding(horizontal = 16.dp))
            // Disabled while loading or saving, so a second save cannot start on top of the first;
            // a save sends the whole settings object.
            Button(
                onClick = viewModel::saveSettings,
                enabled = !uiState.isLoading && !uiState.isSaving,
                modifier = Modifier.fillMaxWidth().padding(16.dp)
            ) { Text(stringResource(R.string.save)) }

            HorizontalDivider()
            // Language values "az" and "en" have their own two labels; selecting one stores it and
            // recreates the activity at once, with no Save needed.
            ChoiceRow(stringResource(R.string.language), viewModel.getLanguage(), "az", "en", labels = listOf("Azərbaycanca", "English")) {
                viewModel.setLanguage(it)
            }
            // Read from preferences on each composition rather than from uiState; a toggle is
            // stored immediately and also recreates the activity.
            SwitchRow(stringResource(R.string.dark_mode), viewModel.isDarkMode()) { viewModel.setDarkMode(it) }

            HorizontalDivider()
            Text(stringResource(R.string.info), fontWeight = FontWeight.Bold, modifier = Modifier.padding(16.dp))
            LinkRow(stringResource(R.string.about), onAbout)
            LinkRow(stringResource(R.string.terms), onTerms)
            LinkRow(stringResource(R.string.privacy_policy), onPrivacy)
            LinkRow(stringResource(R.string.rules), onRules)
            // Logout has no confirmation step and calls MainViewModel directly.
            OutlinedButton(
                onClick = { mainViewModel.logout() },
                modifier = Modifier.fillMaxWidth().padding(16.dp)
            ) { Text(stringResource(R.string.logout), color = MaterialTheme.colorScheme.error) }
        }
    }
}

@Composable
private fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // The label takes all remaining width through weight, which keeps every switch aligned at the
    // end of its row.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}

/**
 * The server's values with the labels Everyone / Friends / No one unless others are given.
 */
@Composable
private fun ChoiceRow(
    label: String,
    selected: String,
    vararg values: String,
    labels: List<String> = listOf(stringResource(R.string.everyone), stringResource(R.string.friends), stringResource(R.string.no_one)),
    onSelect: (String) -> Unit
) {
    // Chips pair with labels by index, so labels must have at least as many entries as values; the
    // language row passes 2 of each, and the other rows pass 3 values with the 3 default labels.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
        Text(label)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            values.forEachIndexed { index, value ->
                FilterChip(selected = selected == value, onClick = { onSelect(value) }, label = { Text(labels[index]) })
            }
        }
    }
}

@Composable
private fun LinkRow(label: String, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded, full-width row takes the tap, not only
    // the text.
    Text(label, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp))
}
