/*
 * Picks one of two fixed Material 3 color schemes per call and hands it to MaterialTheme, so all
 * composables inside content read these colors; both schemes share the same red accent and differ
 * only in background, surface and text colors.
 */
package com.miravel.app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The dark scheme hardcodes black instead of using Background, so edits to PureBlack do not reach
 * it.
 */
private val DarkColorScheme = darkColorScheme(
    primary = TikTokRed,
    onPrimary = Color.White,
    primaryContainer = TikTokRed,
    onPrimaryContainer = Color.White,
    secondary = TikTokRed,
    onSecondary = Color.White,
    background = Color.Black,
    onBackground = Color.White,
    surface = Surface,
    onSurface = Color.White,
    surfaceVariant = Color(0xFF2F2F2F),
    onSurfaceVariant = Color.LightGray
)

/**
 * Reads only TikTokRed from Color.kt; every other color here is written in directly.
 */
private val LightColorScheme = lightColorScheme(
    primary = TikTokRed,
    onPrimary = Color.White,
    primaryContainer = TikTokRed,
    onPrimaryContainer = Color.White,
    secondary = TikTokRed,
    onSecondary = Color.White,
    background = Color.White,
    onBackground = Color.Black,
    surface = Color.White,
    onSurface = Color.Black,
    surfaceVariant = Color(0xFFF1F1F1),
    onSurfaceVariant = Color.DarkGray
)

/**
 * darkTheme defaults to false, so callers get the light scheme unless they pass true.
 */
@Composable
fun MiravelTheme(
    darkTheme: Boolean = false,
    content: @Composable () -> Unit
) {
    val colorScheme: ColorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    // Typography and shapes are not passed, so MaterialTheme's defaults apply.
    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )
}
