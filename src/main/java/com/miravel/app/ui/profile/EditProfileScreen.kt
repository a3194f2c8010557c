/*
 * Renders the profile edit form from EditProfileViewModel's state. Each field passes edits to its
 * own change handler, and the button calls saveProfile. A single progress bar covers both the
 * initial load and saving, and the button stays disabled during either.
 */
package com.miravel.app.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.miravel.app.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditProfileScreen(
    viewModel: EditProfileViewModel,
    onBack: () -> Unit
) {
    val uiState by viewModel.uiState.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.edit_profile)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.go_back))
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Shown during the initial load and during a save; the fields stay editable meanwhile.
            if (uiState.isLoading || uiState.isSaving) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            // Positional arguments are value, onValueChange and modifier, the same in each field
            // below.
            OutlinedTextField(uiState.firstName, viewModel::onFirstNameChange, Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.first_name)) }, singleLine = true)
            OutlinedTextField(uiState.lastName, viewModel::onLastNameChange, Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.last_name)) }, singleLine = true)
            OutlinedTextField(uiState.bio, viewModel::onBioChange, Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.bio)) }, minLines = 3)
            OutlinedTextField(uiState.city, viewModel::onCityChange, Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.city)) }, singleLine = true)
            // A number keyboard is only a hint; the view model also strips non-digits, so pasted
            // "2a5" is stored as "25".
            OutlinedTextField(uiState.age, viewModel::onAgeChange, Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.age)) }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
            // Load and save errors share this line. Field edits do not clear it; only the start of
            // the next save does.
            uiState.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // Shown until any field changes, since every change handler resets saveSuccess.
            if (uiState.saveSuccess) Text("Yadda saxlanıldı", color = MaterialTheme.colorScheme.primary)
            // Saving is allowed with unchanged or empty fields; there is no validation here.
            Button(
                onClick = viewModel::saveProfile,
                enabled = !uiState.isLoading && !uiState.isSaving,
                modifier = Modifier.fillMaxWidth()
            ) { Text(stringResource(R.string.save_changes)) }
        }
    }
}
