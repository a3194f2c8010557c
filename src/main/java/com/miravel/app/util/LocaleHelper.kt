/*
 * Creates a Locale from a language code, makes it the JVM default, and returns a context whose
 * configuration uses it.
 */
package com.miravel.app.util

import android.content.Context
import java.util.Locale

object LocaleHelper {
    fun setLocale(context: Context, lang: String): Context {
        val locale = Locale(lang)
        Locale.setDefault(locale)
        val config = context.resources.configuration
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
