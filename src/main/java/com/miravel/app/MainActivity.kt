/*
 * Hosts the whole Compose UI in one activity. It applies the saved language to the base context,
 * shows the splash screen, turns on edge-to-edge drawing and renders the navigation graph inside
 * the theme. Language and dark mode both come from the preferences file that PreferenceManager
 * manages.
 */
package com.miravel.app

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.miravel.app.data.local.PreferenceManager
import com.miravel.app.ui.navigation.MiravelNavGraph
import com.miravel.app.ui.theme.MiravelTheme
import com.miravel.app.util.LocaleHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var preferenceManager: PreferenceManager

    /**
     * This runs before Hilt injects preferenceManager, so the language is read straight from the
     * file. The file name, the key and the default "az" must match PreferenceManager.
     */
    override fun attachBaseContext(newBase: Context) {
        val prefs = newBase.getSharedPreferences("miravel_prefs", Context.MODE_PRIVATE)
        val lang = prefs.getString("language", "az") ?: "az"
        super.attachBaseContext(LocaleHelper.setLocale(newBase, lang))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // If edge-to-edge drawing fails, the error is logged and the activity carries on with its
        // default window.
        try {
            enableEdgeToEdge()
        } catch (e: Exception) {
            Log.e("Miravel", "Failed to enable edge to edge", e)
        }

        setContent {
            // isDarkMode() is a plain read, not Compose state, so a later setDarkMode call does
            // not recompose this tree by itself.
            MiravelTheme(darkTheme = preferenceManager.isDarkMode()) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    MiravelNavGraph()
                }
            }
        }
    }
}
