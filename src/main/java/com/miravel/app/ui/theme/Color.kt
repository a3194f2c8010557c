package com.miravel.app.ui.theme

import androidx.compose.ui.graphics.Color

// TikTok Kırmızısı (Vurgu)
val TikTokRed = Color(0xFFFF0F65)

// Premium Siyah Zemin Renkleri
val PureBlack = Color(0xFF000000)
val DarkGray = Color(0xFF121212)

val White = Color(0xFFFFFFFF)

// Ana Uygulama Renkleri
val Primary = TikTokRed
/**
 * Background and Surface alias the raw shades, so editing PureBlack or DarkGray changes them too.
 */
val Background = PureBlack
val Surface = DarkGray
val OnPrimary = White
val OnBackground = White
val OnSurface = White
