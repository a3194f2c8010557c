// STAND-IN: the camera preview and the publishing of the picture to the media server belong to the
// device and to the streaming server, which are not part of this build. This screen only registers
// the stream with the backend (start_live / stop_live) and shows a plain box where the camera
// preview would be.
package com.miravel.app.ui.live

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.miravel.app.R
import com.miravel.app.ui.main.MainViewModel
import com.miravel.app.ui.theme.TikTokRed
import com.miravel.app.util.toFullUrl

/**
 * Switches on liveId. With no id it shows a title field and a start button; once the backend
 * returns an id it shows only a stop button. The start button sends whatever title is typed,
 * including an empty one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GoLiveScreen(
    userId: Int,
    viewModel: LiveViewModel,
    mainViewModel: MainViewModel,
    onNavigateBack: () -> Unit,
    onStreamStarted: (Int, String, String) -> Unit
) {
    // rememberSaveable keeps the typed title across configuration changes.
    var title by rememberSaveable { mutableStateOf("") }
    // Set once the backend has started the stream; the screen then offers to stop it.
    var liveId by rememberSaveable { mutableStateOf<Int?>(null) }
    val context = LocalContext.current

    // A failed start shows its error; a login requirement closes this screen and asks to log in.
    LaunchedEffect(viewModel.events) {
        // Keyed on the events object, so the collector runs for the screen's lifetime.
        viewModel.events.collect(UiEventCollector(context, onNavigateBack, mainViewModel))
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.go_live)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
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
            // weight(1f) gives the dark box all the height the controls below leave free.
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f).background(Color.DarkGray),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    "Kamera görüntüsü cihazın kamerasından gəlir",
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(16.dp)
                )
            }
            if (liveId == null) {
                // The field is shown only before the start, so the title cannot change once the
                // stream runs.
                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    label = { Text(stringResource(R.string.title_label)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                // The stream id joins the user id and the current time in milliseconds; for
                // example, user 42 at 1234 ms gives "stream_42_1234". Each press builds a new id.
                Button(
                    onClick = {
                        val streamId = "stream_${userId}_${System.currentTimeMillis()}"
                        viewModel.startLive(userId, streamId, title) { id ->
                            liveId = id
                            // liveId is set before onStreamStarted, so if navigation keeps this
                            // screen it already shows the stop button. The stream id is passed
                            // once through toFullUrl and once as is.
                            onStreamStarted(id, streamId.toFullUrl(), streamId)
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = TikTokRed),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(stringResource(R.string.go_live))
                }
            } else {
                // liveId is cleared and the screen closed only when stopLive calls back.
                Button(
                    onClick = { viewModel.stopLive { liveId = null; onNavigateBack() } },
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Gray),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Yayımı bitir")
                }
            }
        }
    }
}
