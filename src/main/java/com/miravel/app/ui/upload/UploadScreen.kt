/*
 * Drives the upload form from UploadViewModel: each field, switch, selection and upload status is
 * a separate StateFlow collected here, and each input calls a matching view-model method.
 * uploadType 0 means video and any other value means images. That value picks the tab, the
 * picker's MIME filter, the hint text and which selection enables Publish. Publish calls
 * viewModel.publish with no arguments, so the view model works from the values it already holds.
 * Progress and the success or failure line then follow from its flows, and view-model events go to
 * an UploadEventCollector built with the context and MainViewModel.
 */
package com.miravel.app.ui.upload

// The file picker is the host's (the system's "get content" activity): this screen only launches
// it and hands the chosen Uris to the view model.

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
 * Upload a video or a slideshow of up to 12 images with its title, description, hashtags and the
 * comment / download switches.
 */
@Composable
fun UploadScreen(
    viewModel: UploadViewModel,
    mainViewModel: MainViewModel
) {
    val context = LocalContext.current
    val videoUri by viewModel.videoUri.collectAsState()
    val imageUris by viewModel.imageUris.collectAsState()
    val uploadType by viewModel.uploadType.collectAsState()
    val title by viewModel.title.collectAsState()
    val description by viewModel.description.collectAsState()
    val hashtags by viewModel.hashtags.collectAsState()
    val allowComments by viewModel.allowComments.collectAsState()
    val allowDownload by viewModel.allowDownload.collectAsState()
    val isUploading by viewModel.isUploading.collectAsState()
    val uploadProgress by viewModel.uploadProgress.collectAsState()
    val uploadSuccess by viewModel.uploadSuccess.collectAsState()

    // Keyed on the flow, so collection starts once and stops when the screen leaves composition.
    LaunchedEffect(viewModel.events) {
        viewModel.events.collect(UploadEventCollector(context, mainViewModel))
    }

    // When the user cancels, the contract returns null, which is passed on unchanged to
    // onVideoSelected.
    val videoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        viewModel.onVideoSelected(uri)
    }
    // When the user cancels this returns an empty list; no count limit is applied here, and the
    // list goes to onImagesSelected as returned.
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        viewModel.onImagesSelected(uris)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(stringResource(R.string.video_upload), fontSize = 20.sp, fontWeight = FontWeight.Bold)

        // Any non-zero type maps to the second tab, and the image tab always sends 1.
        TabRow(selectedTabIndex = if (uploadType == 0) 0 else 1, contentColor = TikTokRed) {
            Tab(
                selected = uploadType == 0,
                onClick = { viewModel.onUploadTypeChanged(0) },
                text = { Text(stringResource(R.string.video_tab)) }
            )
            Tab(
                selected = uploadType != 0,
                onClick = { viewModel.onUploadTypeChanged(1) },
                text = { Text(stringResource(R.string.image_tab)) }
            )
        }

        // Taps are ignored while uploading, so the selection cannot change mid-upload.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .border(1.dp, Color.Gray, RoundedCornerShape(8.dp))
                .clickable(enabled = !isUploading) {
                    if (uploadType == 0) videoPicker.launch("video/*") else imagePicker.launch("image/*")
                },
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(Icons.Default.CloudUpload, contentDescription = null, tint = TikTokRed, modifier = Modifier.size(40.dp))
                Text(
                    stringResource(if (uploadType == 0) R.string.select_video else R.string.select_images),
                    fontWeight = FontWeight.Bold
                )
                // The cases are checked in order: a selection for the current type wins, otherwise
                // the hint for that type is shown; ?. is needed because a delegated property is
                // not smart cast after its null check.
                Text(
                    text = when {
                        uploadType == 0 && videoUri != null -> "Video seçildi: ${videoUri?.lastPathSegment}"
                        uploadType != 0 && imageUris.isNotEmpty() -> "${imageUris.size} şəkil seçildi (ən çox 12)"
                        uploadType == 0 -> stringResource(R.string.mp4_webm_recommended)
                        else -> stringResource(R.string.click_here_to_upload)
                    },
                    color = Color.Gray,
                    fontSize = 13.sp
                )
            }
        }

        // Each keystroke goes to the view model, and the shown value comes back through its flow.
        OutlinedTextField(
            value = title,
            onValueChange = viewModel::onTitleChanged,
            label = { Text(stringResource(R.string.title_label)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = description,
            onValueChange = viewModel::onDescriptionChanged,
            label = { Text(stringResource(R.string.description_label)) },
            minLines = 3,
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = hashtags,
            onValueChange = viewModel::onHashtagsChanged,
            label = { Text(stringResource(R.string.hashtags_label)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )

        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.allow_comments), modifier = Modifier.weight(1f))
            Switch(checked = allowComments, onCheckedChange = viewModel::onAllowCommentsChanged)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Yükləməyə icazə ver", modifier = Modifier.weight(1f))
            Switch(checked = allowDownload, onCheckedChange = viewModel::onAllowDownloadChanged)
        }

        if (isUploading) {
            // uploadProgress is read as a fraction: the indicator draws 0f as empty and 1f as
            // full, so 0.4f fills 40%.
            LinearProgressIndicator(progress = { uploadProgress }, modifier = Modifier.fillMaxWidth(), color = TikTokRed)
        }
        // Three states: null hides the line before any result, while true and false show the
        // outcome.
        when (uploadSuccess) {
            true -> Text("Uğurla paylaşıldı", color = Color(0xFF4CAF50))
            false -> Text("Yükləmə alınmadı", color = MaterialTheme.colorScheme.error)
            null -> {}
        }

        // Enabled only while idle and with a selection for the current type, so an image tab with
        // only a video chosen stays disabled.
        Button(
            onClick = viewModel::publish,
            enabled = !isUploading && (if (uploadType == 0) videoUri != null else imageUris.isNotEmpty()),
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = TikTokRed)
        ) {
            Text(stringResource(R.string.publish_btn), color = Color.White)
        }
    }
}
