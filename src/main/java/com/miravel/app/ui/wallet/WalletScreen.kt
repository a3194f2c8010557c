/*
 * Shows the wallet: the balance card, a top-up field with its button, an error and loading line,
 * and the recent transactions drawn by TransactionRow. WalletViewModel drives it through two
 * channels. The uiState flow is read as Compose state, and a one-off events flow turns a
 * RequireLogin event into MainViewModel's auth popup. A top-up hands an integer to
 * viewModel.topUp. When the state then carries a payment URL, the screen opens it with an
 * ACTION_VIEW intent and tells the view model to clear it.
 */
package com.miravel.app.ui.wallet

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miravel.app.R
import com.miravel.app.data.model.Transaction
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.ui.theme.TikTokRed
import com.miravel.app.util.UiEvent

@Composable
fun WalletScreen(
    viewModel: WalletViewModel,
    mainViewModel: MainViewModel
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The top-up text lives only in this composition, held by remember; it is not part of the view
    // model state and resets when the screen leaves composition.
    var amount by remember { mutableStateOf("") }

    // With the key Unit the collector starts once and runs while the screen is composed. Any event
    // other than RequireLogin is ignored here.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            if (event is UiEvent.RequireLogin) mainViewModel.showAuthPopup(true)
        }
    }

    // The payment page opens in the browser; the URL is cleared so it does not open again.
    LaunchedEffect(uiState.paymentUrl) {
        // The effect restarts whenever paymentUrl changes; a null value does nothing, so clearing
        // the URL does not fire it again.
        uiState.paymentUrl?.let { url ->
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            viewModel.clearPaymentUrl()
        }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            Text(stringResource(R.string.wallet), fontSize = 22.sp, fontWeight = FontWeight.Bold)
        }
        item {
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(stringResource(R.string.balance), color = Color.Gray)
                    // The balance is shown through its plain toString, with no fixed number of
                    // decimals, unlike the "%.2f" used for transaction rows.
                    Text("${uiState.balance} ₼", fontSize = 28.sp, fontWeight = FontWeight.Bold)
                    Spacer(modifier = Modifier.padding(4.dp))
                    Row {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(stringResource(R.string.earnings), color = Color.Gray, fontSize = 13.sp)
                            Text("${uiState.earnings} ₼", fontWeight = FontWeight.Bold)
                        }
                        Column(modifier = Modifier.weight(1f)) {
                            Text(stringResource(R.string.gifts_received), color = Color.Gray, fontSize = 13.sp)
                            Text(uiState.giftsReceived.toString(), fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
        item {
            Text(stringResource(R.string.top_up_balance), fontWeight = FontWeight.Bold)
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = amount,
                    onValueChange = { amount = it.filter(Char::isDigit) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.weight(1f)
                )
                Button(
                    onClick = { amount.toIntOrNull()?.let { viewModel.topUp(it) } },
                    enabled = !uiState.isLoading,
                    colors = ButtonDefaults.buttonColors(containerColor = TikTokRed),
                    modifier = Modifier.padding(start = 8.dp)
                ) {
                    Text(stringResource(R.string.top_up))
                }
            }
        }
        uiState.error?.let { error ->
            item { Text(error, color = MaterialTheme.colorScheme.error) }
        }
        if (uiState.isLoading) {
            item { CircularProgressIndicator(color = TikTokRed) }
        }
        item {
            Text(stringResource(R.string.recent_transactions), fontWeight = FontWeight.Bold)
        }
        // Only transactions are keyed in this list, so the bare id is enough to keep keys unique
        // here.
        items(uiState.transactions, key = { it.id }) { transaction ->
            TransactionRow(transaction)
        }
    }
}

// One ledger row: what it was, when, and the signed amount (green in, red out).
@Composable
fun TransactionRow(transaction: Transaction) {
    Column {
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                // When description is null, the transaction type is shown in its place.
                Text(transaction.description ?: transaction.type, fontSize = 14.sp)
                Text(transaction.createdAt, color = Color.Gray, fontSize = 12.sp)
            }
            // Only positive amounts get a "+"; negatives already carry "-" from the format. So 5.0
            // shows as "+5.00 ₼" and -3.5 as "-3.50 ₼", while 0 shows "0.00 ₼" with no sign, in
            // green because of the >= 0 colour test.
            Text(
                text = (if (transaction.amount > 0) "+" else "") + "%.2f ₼".format(transaction.amount),
                color = if (transaction.amount >= 0) Color(0xFF2E7D32) else TikTokRed,
                fontWeight = FontWeight.Bold
            )
        }
        HorizontalDivider()
    }
}
