/*
 * Draws the login form and forwards every field edit and the button press to LoginViewModel, which
 * holds all the form state. The screen reads the view model's Compose state directly, so each
 * change to username, password, rememberMe, isLoading or errorMessage recomposes it. Navigation
 * after a successful login happens only through the loginSuccess flow, which the screen collects
 * for as long as it is composed.
 */
package com.miravel.app.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miravel.app.R
import com.miravel.app.ui.theme.TikTokRed

@Composable
fun LoginScreen(
    viewModel: LoginViewModel,
    onLoginSuccess: () -> Unit,
    onNavigateToRegister: () -> Unit
) {
    // loginSuccess has no replay, so an emission made while this effect is not collecting is lost.
    // The key is the flow object, so collection restarts only if the view model changes.
    LaunchedEffect(viewModel.loginSuccess) {
        // Only a true value navigates; the view model emits nothing else.
        viewModel.loginSuccess.collect { if (it) onLoginSuccess() }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.app_name),
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
            color = TikTokRed
        )
        Spacer(Modifier.height(32.dp))
        OutlinedTextField(
            value = viewModel.username,
            onValueChange = { viewModel.username = it },
            label = { Text(stringResource(R.string.username)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = viewModel.password,
            onValueChange = { viewModel.password = it },
            label = { Text(stringResource(R.string.password)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth()
        )
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = viewModel.rememberMe, onCheckedChange = { viewModel.rememberMe = it })
            Text(stringResource(R.string.remember_me), color = MaterialTheme.colorScheme.onBackground)
        }
        // Shown only while errorMessage is non-null; the view model clears it when a new attempt
        // starts.
        viewModel.errorMessage?.let {
            Text(it, color = Color.Red, modifier = Modifier.padding(vertical = 8.dp))
        }
        Button(
            onClick = viewModel::onLoginClick,
            enabled = !viewModel.isLoading,
            colors = ButtonDefaults.buttonColors(containerColor = TikTokRed),
            modifier = Modifier.fillMaxWidth().height(48.dp)
        ) {
            if (viewModel.isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text(stringResource(R.string.login), color = Color.White)
            }
        }
        // Navigation to registration is left to the caller.
        TextButton(onClick = onNavigateToRegister) {
            Text(stringResource(R.string.dont_have_account), color = MaterialTheme.colorScheme.onBackground)
        }
    }
}
