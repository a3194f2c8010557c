/*
 * Shows one conversation and sends new messages, while MessagesViewModel owns the message list.
 * Polling for this user starts when the screen enters or userId changes and stops through the
 * effect's dispose handler. Each change in the number of messages marks the thread read and
 * scrolls to the newest one. One-off events from the view model go to InboxEventCollector with the
 * shared MainViewModel.
 */
package com.miravel.app.ui.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miravel.app.R
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.ui.theme.TikTokRed

/**
 * The thread with one user. New messages come by polling (the first poll, after id 0, brings the
 * whole thread); polling stops when the screen leaves.
 */
@Composable
fun ChatScreen(
    viewModel: MessagesViewModel,
    mainViewModel: MainViewModel,
    userId: Int,
    username: String,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val messages by viewModel.messages.collectAsState()
    var text by remember { mutableStateOf("") }
    val listState = rememberLazyListState()

    // Keyed on the events flow, so collection restarts only if the view model exposes a different
    // flow instance.
    LaunchedEffect(viewModel.events) {
        viewModel.events.collect(InboxEventCollector(context, mainViewModel))
    }
    // loadChatMessages is not called as well: its reply and the first poll's would both hold the
    // whole thread, and the list would get it twice.
    DisposableEffect(userId) {
        // Starting here and stopping in the returned handler pairs every start with a stop. When
        // userId changes, the old poll's dispose runs before the new poll starts.
        viewModel.startChatPolling(userId)
        // StopPollingOnDispose supplies the DisposableEffectResult that this effect must return as
        // its last expression.
        StopPollingOnDispose(viewModel)
    }
    // Each time messages arrive the thread is shown to its end and marked read.
    LaunchedEffect(messages.size) {
        // Keyed on the size only, so this also runs once on entry with an empty list. A list
        // replaced by another of the same length does not run it again.
        viewModel.markChatAsRead(userId)
        // The list scrolls to the last index, so 12 messages go to index 11. With no messages
        // there is nothing to scroll to.
        if (messages.isNotEmpty()) listState.animateScrollToItem(messages.size - 1)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.go_back))
            }
            Text(username, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }

        LazyColumn(
            state = listState,
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            items(messages) { message ->
                // Messages from the other user sit on the left, one's own on the right.
                val mine = message.senderId != userId
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = if (mine) Alignment.CenterEnd else Alignment.CenterStart) {
                    // Bubbles are capped at 280 dp wide, so long text wraps instead of spanning
                    // the screen.
                    Text(
                        message.content,
                        color = if (mine) Color.White else MaterialTheme.colorScheme.onSurface,
                        modifier = Modifier
                            .widthIn(max = 280.dp)
                            .background(
                                if (mine) TikTokRed else MaterialTheme.colorScheme.surfaceVariant,
                                RoundedCornerShape(16.dp)
                            )
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                    )
                }
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                placeholder = { Text(stringResource(R.string.message_hint)) },
                modifier = Modifier.weight(1f),
                maxLines = 4
            )
            // The text is sent as typed, and the field is cleared at once without waiting for a
            // result.
            IconButton(onClick = {
                viewModel.sendMessage(userId, text)
                text = ""
            }) {
                Icon(Icons.AutoMirrored.Filled.Send, contentDescription = stringResource(R.string.send), tint = TikTokRed)
            }
        }
    }
}
