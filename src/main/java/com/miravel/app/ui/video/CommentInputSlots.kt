package com.miravel.app.ui.video

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.miravel.app.R

// Small close icon used to cancel a reply
internal val cancelReplyIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, contentDescription = "Cancel", modifier = Modifier.size(16.dp))
}

// Placeholder label of the comment input field
internal val addCommentLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.add_comment))
}

// Icon of the send button
internal val sendCommentIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Send")
}
