/*
 * A support-message form that renders ContactViewModel's state and sends user input back to it.
 * Typing goes to onMessageChange, and the button calls sendMessage. The error and success lines
 * and the button's enabled state all come from the same ContactUiState snapshot.
 */
package com.miravel.app.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.unit.dp
import com.miravel.app.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactScreen(
    viewModel: ContactViewModel,
    onBack: () -> Unit
) {
    // Each new state from the view model recomposes the whole form.
    val uiState by viewModel.uiState.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.contact_support)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.go_back))
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            OutlinedTextField(
                value = uiState.message,
                onValueChange = viewModel::onMessageChange,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.message)) },
                minLines = 5
            )
            // An error stays visible until the next keystroke, because onMessageChange clears it.
            uiState.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // After a successful send, success stays true even while a new message is typed, since
            // onMessageChange only resets message and error.
            if (uiState.success) Text(stringResource(R.string.contact_success), color = MaterialTheme.colorScheme.primary)
            // The button is disabled while sending and for blank input. For example, "   " keeps
            // it disabled, and so does the empty message left after a successful send.
            Button(
                onClick = viewModel::sendMessage,
                enabled = !uiState.isSending && uiState.message.isNotBlank(),
                modifier = Modifier.fillMaxWidth()
            ) { Text(stringResource(R.string.send)) }
        }
    }
}
