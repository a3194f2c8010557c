/*
 * Shows the inbox in two tabs over data from MessagesViewModel: conversations and notifications,
 * each as a lazy list or an empty-state line. Entering the screen starts inbox polling and leaving
 * stops it. One-off view-model events go to InboxEventCollector with the shared MainViewModel. On
 * the notifications tab, a mark-all action refreshes both the app-wide unread count and this list.
 * ConversationItem and NotificationItem draw single rows, showing unread state in bold plus a
 * badge or a dot.
 */
package com.miravel.app.ui.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Badge
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miravel.app.R
import com.miravel.app.data.model.Conversation
import com.miravel.app.data.model.Notification
import com.miravel.app.ui.components.AsyncAvatar
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.ui.theme.TikTokRed

/**
 * The inbox: conversations and notifications in two tabs, polled while the screen is shown.
 * initialTab "notifications" opens the second tab; anything else the first.
 */
@Composable
fun InboxScreen(
    viewModel: MessagesViewModel,
    mainViewModel: MainViewModel,
    initialTab: String?,
    onChatClick: (Int, String) -> Unit,
    onNotificationClick: (Notification) -> Unit
) {
    val context = LocalContext.current
    val conversations by viewModel.conversations.collectAsState()
    val notifications by viewModel.notifications.collectAsState()
    // remember reads initialTab only on first composition, so a later initialTab value does not
    // move the selected tab.
    var selectedTab by remember { mutableIntStateOf(if (initialTab == "notifications") 1 else 0) }

    // Keyed on the events flow, so collection restarts only if the view model exposes a different
    // flow instance.
    LaunchedEffect(viewModel.events) {
        viewModel.events.collect(InboxEventCollector(context, mainViewModel))
    }
    // Keyed on the view model, so polling runs as long as the screen stays composed with the same
    // instance. StopPollingOnDispose supplies the handler that ends it.
    DisposableEffect(viewModel) {
        viewModel.startInboxPolling()
        StopPollingOnDispose(viewModel)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(R.string.inbox_title),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            // The mark-all button appears only on the notifications tab, and its label is a fixed
            // string, not a resource.
            if (selectedTab == 1) {
                TextButton(onClick = {
                    viewModel.markNotificationsAsRead {
                        mainViewModel.loadNotificationCount()
                        viewModel.loadNotifications()
                    }
                }) {
                    Text("Hamısını oxunmuş et", color = TikTokRed)
                }
            }
        }
        TabRow(selectedTabIndex = selectedTab, contentColor = TikTokRed) {
            Tab(
                selected = selectedTab == 0,
                onClick = { selectedTab = 0 },
                text = { Text(stringResource(R.string.messages)) }
            )
            Tab(
                selected = selectedTab == 1,
                onClick = { selectedTab = 1 },
                text = { Text(stringResource(R.string.notifications)) }
            )
        }

        // selectedTab is only ever set to 0 or 1 here: 0 shows conversations and any other value
        // shows notifications.
        if (selectedTab == 0) {
            if (conversations.isEmpty()) {
                EmptyInboxText(stringResource(R.string.inbox_empty))
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Keys come from each conversation's otherId. Lazy lists require unique keys,
                    // so each other user may appear only once in the list.
                    items(
                        count = conversations.size,
                        key = ConversationKeyAt({ it.otherId }, conversations),
                        contentType = ConversationContentTypeAt(ConversationNullContentType, conversations),
                        itemContent = { ConversationListItem(conversations, onChatClick)(this, it) }
                    )
                }
            }
        } else {
            if (notifications.isEmpty()) {
                EmptyInboxText(stringResource(R.string.no_notifications_yet))
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Keys come from each notification's id, which must likewise be unique within
                    // the list.
                    items(
                        count = notifications.size,
                        key = NotificationKeyAt({ it.id }, notifications),
                        contentType = NotificationContentTypeAt(NotificationNullContentType, notifications),
                        itemContent = { NotificationListItem(notifications, onNotificationClick)(this, it) }
                    )
                }
            }
        }
    }
}

@Composable
private fun EmptyInboxText(text: String) {
    // Shared by both tabs: the text is centred horizontally and inset 64 dp on every side.
    Text(
        text,
        color = Color.Gray,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().padding(64.dp)
    )
}

@Composable
fun ConversationItem(conversation: Conversation, onClick: () -> Unit) {
    // clickable comes before padding, so the whole row, padding included, reacts to a tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncAvatar(url = conversation.profilePicture, modifier = Modifier.size(52.dp))
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(conversation.username, fontWeight = FontWeight.Bold, fontSize = 15.sp)
            // The preview stays on one line, ends in an ellipsis when too long, and turns bold
            // while unread is above zero.
            Text(
                conversation.content,
                color = Color.Gray,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                fontWeight = if (conversation.unread > 0) FontWeight.Bold else FontWeight.Normal
            )
        }
        Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // lastAt is shown exactly as received, with no formatting here.
            Text(conversation.lastAt, color = Color.Gray, fontSize = 11.sp)
            if (conversation.unread > 0) {
                // The badge shows the raw unread number, such as 3. At 0 no badge is drawn.
                Badge(containerColor = TikTokRed, contentColor = Color.White) { Text(conversation.unread.toString()) }
            }
        }
    }
}

@Composable
fun NotificationItem(notification: Notification, onClick: () -> Unit) {
    // Known types map to fixed phrases. Any other type shows its raw string, so an unlisted type
    // still produces readable text.
    val action = when (notification.type) {
        "like" -> "videonu bəyəndi"
        "comment" -> "videona şərh yazdı"
        "reply" -> "şərhinə cavab verdi"
        "follow" -> "səni izləməyə başladı"
        "message" -> "sənə mesaj göndərdi"
        else -> notification.type
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncAvatar(url = notification.fromAvatar, modifier = Modifier.size(44.dp))
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
            // A null sender name leaves the line beginning with a space before the action. The
            // line is bold while isRead is 0.
            Text(
                "${notification.fromUsername ?: ""} $action",
                fontSize = 14.sp,
                fontWeight = if (notification.isRead == 0) FontWeight.Bold else FontWeight.Normal
            )
            // The title line is added only when title is non-null.
            notification.title?.let {
                Text(it, color = Color.Gray, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            // createdAt is shown exactly as received, with no formatting here.
            Text(notification.createdAt, color = Color.Gray, fontSize = 11.sp)
        }
        // An unread notification carries a red dot.
        if (notification.isRead == 0) {
            Box(modifier = Modifier.size(8.dp).background(TikTokRed, CircleShape))
        }
    }
}
