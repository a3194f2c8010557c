/*
 * Shows the rewards page as a single LazyColumn under a top bar with a back button. It reads
 * everything from the RewardsViewModel state flow: a balance card with three totals, an optional
 * spinner and error line, then the recent transactions and the received gifts. Each list gets a
 * heading and, when it is empty, a placeholder line. Transactions reuse TransactionRow from
 * WalletScreen so both screens show ledger rows the same way.
 */
package com.miravel.app.ui.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miravel.app.R
import com.miravel.app.ui.components.AsyncAvatar
import com.miravel.app.ui.theme.TikTokRed

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RewardsScreen(
    viewModel: RewardsViewModel,
    onBack: () -> Unit
) {
    // Collected as Compose state, so every new uiState value recomposes the whole list.
    val uiState by viewModel.uiState.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.rewards)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.go_back))
                    }
                }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Items appear in the order they are declared, so the subtitle and balance card always
            // come before the loading and error lines.
            item {
                Text(stringResource(R.string.rewards_subtitle), color = Color.Gray)
            }
            item {
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(stringResource(R.string.balance), color = Color.Gray)
                        // "%.2f" rounds to two decimals using the default locale's separator, e.g.
                        // 12.345 becomes "12.35 ₼" (or "12,35 ₼" in a locale that uses a comma).
                        Text("%.2f ₼".format(uiState.balance), fontSize = 28.sp, fontWeight = FontWeight.Bold)
                        Row(modifier = Modifier.padding(top = 8.dp)) {
                            // Each of the three totals gets weight 1f, so each takes a third of
                            // the row whatever the length of its text.
                            RewardsTotal(stringResource(R.string.likes), uiState.totalLikes.toString(), Modifier.weight(1f))
                            RewardsTotal(stringResource(R.string.total_views), uiState.totalViews.toString(), Modifier.weight(1f))
                            RewardsTotal(stringResource(R.string.earnings), "%.2f ₼".format(uiState.totalEarnings), Modifier.weight(1f))
                        }
                    }
                }
            }
            // The spinner is an extra item rather than a replacement, so any data already loaded
            // stays visible while it shows.
            if (uiState.isLoading) {
                item { CircularProgressIndicator(color = TikTokRed) }
            }
            uiState.error?.let { error ->
                item { Text(error, color = MaterialTheme.colorScheme.error) }
            }
            item {
                Text(stringResource(R.string.recent_transactions), fontWeight = FontWeight.Bold)
            }
            // The placeholder is added only for an empty list; items() over an empty list adds
            // nothing, so the heading is followed by just this line.
            if (uiState.transactions.isEmpty()) {
                item { Text(stringResource(R.string.no_earnings_yet), color = Color.Gray) }
            }
            // Keys get a "t" prefix here and a "g" prefix for gifts, so a transaction and a gift
            // with the same id stay distinct; keys must be unique across the whole LazyColumn.
            items(uiState.transactions, key = { "t${it.id}" }) { transaction ->
                TransactionRow(transaction)
            }
            item {
                Text(stringResource(R.string.gifts_received), fontWeight = FontWeight.Bold)
            }
            if (uiState.gifts.isEmpty()) {
                item { Text(stringResource(R.string.no_gifts_yet), color = Color.Gray) }
            }
            items(uiState.gifts, key = { "g${it.id}" }) { gift ->
                Row(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                    AsyncAvatar(url = gift.profilePicture, modifier = Modifier.size(36.dp))
                    Column(modifier = Modifier.padding(start = 8.dp).weight(1f)) {
                        // A null username leaves nothing after the colon, so the line still
                        // renders as the label followed by ": ".
                        Text("${stringResource(R.string.gift_from)}: ${gift.username ?: ""}", fontSize = 14.sp)
                        Text(gift.timestamp, color = Color.Gray, fontSize = 12.sp)
                    }
                    // Gift values always get a leading "+" and the same green that TransactionRow
                    // uses for incoming amounts.
                    Text("+%.2f ₼".format(gift.giftValue), color = Color(0xFF2E7D32), fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/**
 * Draws one labelled total as a grey caption over a bold value; the caller passes the weight
 * modifier that sizes it inside the row.
 */
@Composable
private fun RewardsTotal(label: String, value: String, modifier: Modifier) {
    Column(modifier = modifier) {
        Text(label, color = Color.Gray, fontSize = 13.sp)
        Text(value, fontWeight = FontWeight.Bold)
    }
}
