/*
 * Application class that Hilt uses as the root of its dependency graph.
 */
package com.miravel.app

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class MiravelApp : Hilt_MiravelApp()
