/*
 * Draws the registration form and binds each input to a property of RegisterViewModel, which holds
 * the state and sends the request. Six text fields share the RegisterField helper, two radio
 * buttons set the gender code, and a checkbox sets acceptance of the rules. As on the login
 * screen, moving on to the next screen happens only when registerSuccess emits true while the
 * screen is collecting it.
 */
package com.miravel.app.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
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
fun RegisterScreen(
    viewModel: RegisterViewModel,
    onRegisterSuccess: () -> Unit,
    onNavigateToLogin: () -> Unit
) {
    // registerSuccess is collected for as long as the screen is composed. The flow object is the
    // key, so collection restarts only if the view model instance changes.
    LaunchedEffect(viewModel.registerSuccess) {
        viewModel.registerSuccess.collect { if (it) onRegisterSuccess() }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.register),
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            color = TikTokRed
        )
        Spacer(Modifier.height(16.dp))
        RegisterField(viewModel.username, { viewModel.username = it }, stringResource(R.string.username))
        RegisterField(viewModel.email, { viewModel.email = it }, stringResource(R.string.email))
        RegisterField(viewModel.firstName, { viewModel.firstName = it }, stringResource(R.string.first_name))
        RegisterField(viewModel.lastName, { viewModel.lastName = it }, stringResource(R.string.last_name))
        // Both password fields set password = true, which masks the text without changing the
        // stored value.
        RegisterField(viewModel.password, { viewModel.password = it }, stringResource(R.string.password), password = true)
        RegisterField(viewModel.passwordConfirm, { viewModel.passwordConfirm = it }, "Şifrəni təkrarlayın", password = true)
        // "0" (the view model's default) means no gender chosen.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Each pair is a gender code and its label. A button is selected when the view model's
            // gender equals its code, so at most one is selected.
            listOf("1" to "Kişi", "2" to "Qadın").forEach { (value, label) ->
                RadioButton(selected = viewModel.gender == value, onClick = { viewModel.gender = value })
                Text(label, color = MaterialTheme.colorScheme.onBackground)
            }
        }
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = viewModel.acceptRules, onCheckedChange = { viewModel.acceptRules = it })
            Text(stringResource(R.string.accept_rules), color = MaterialTheme.colorScheme.onBackground)
        }
        // The error appears only when errorMessage is non-null.
        viewModel.errorMessage?.let {
            Text(it, color = Color.Red, modifier = Modifier.padding(vertical = 8.dp))
        }
        Button(
            onClick = viewModel::onRegisterClick,
            enabled = !viewModel.isLoading,
            colors = ButtonDefaults.buttonColors(containerColor = TikTokRed),
            modifier = Modifier.fillMaxWidth().height(48.dp)
        ) {
            if (viewModel.isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text(stringResource(R.string.register), color = Color.White)
            }
        }
        TextButton(onClick = onNavigateToLogin) {
            Text(stringResource(R.string.already_have_account), color = MaterialTheme.colorScheme.onBackground)
        }
    }
}

/**
 * Shared single-line text field; password picks masking, and otherwise VisualTransformation.None
 * shows the text as typed.
 */
@Composable
private fun RegisterField(value: String, onValueChange: (String) -> Unit, label: String, password: Boolean = false) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
    )
}
