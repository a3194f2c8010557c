/*
 * Hosts a WebView under a top bar with a back button, and routes links that point at the login
 * page back into app navigation through onLogin.
 */
package com.miravel.app.ui.info

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.miravel.app.R

/**
 * About / Terms / Privacy / Rules: the title and the page at url in a WebView; a link on the page
 * to the login page opens the app's login screen instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StaticContentScreen(
    title: String,
    url: String,
    onBack: () -> Unit,
    onLogin: () -> Unit
) {
    // The WebView and its client are built once in factory, so the client reads onLogin through
    // this state and always calls the latest lambda.
    val currentOnLogin = rememberUpdatedState(onLogin)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.go_back))
                    }
                }
            )
        }
    ) { padding ->
        AndroidView(
            modifier = Modifier.fillMaxSize().padding(padding),
            factory = { context ->
                WebView(context).apply {
                    webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                            // Any link whose page query parameter is exactly login is caught,
                            // whatever its host. Returning false lets the WebView load every other
                            // link itself.
                            if (request.url.getQueryParameter("page") != "login") return false
                            currentOnLogin.value()
                            return true
                        }
                    }
                    // The url is loaded only when the view is created; a later url value does not
                    // reload the page.
                    loadUrl(url)
                }
            }
        )
    }
}
