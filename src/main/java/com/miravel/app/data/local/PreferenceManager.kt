/*
 * Keeps the signed-in user's id, profile, token and app settings as key-value pairs in one private
 * preferences file. Every setter writes through apply(), so reads see the new value at once while
 * the disk write finishes in the background. MainActivity reads the language from this same file
 * directly, so the file name and the language key are shared between them.
 */
package com.miravel.app.data.local

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A single app-wide instance, built from the application context so it does not hold on to an
 * activity.
 */
@Singleton
class PreferenceManager @Inject constructor(
    @ApplicationContext context: Context
) {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("miravel_prefs", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_USER_ID = "user_id"
        private const val KEY_USERNAME = "username"
        private const val KEY_DISPLAY_NAME = "display_name"
        private const val KEY_AVATAR = "avatar"
        private const val KEY_LEVEL = "user_level"
        private const val KEY_TOKEN = "token"
        private const val KEY_CW_ACCEPTED = "content_warning_accepted"
        private const val KEY_LANGUAGE = "language"
        private const val KEY_LAST_USERNAME = "last_username"
        // This key is kept so that an old password entry can still be read and removed; nothing
        // here writes it.
        private const val KEY_LAST_PASSWORD = "last_password"
        private const val KEY_DARK_MODE = "is_dark_mode"
    }

    // Only the username is kept: the password is never written to this file, and one that an
    // earlier save left in it is removed.
    fun saveLastCredentials(username: String) {
        sharedPreferences.edit()
            .putString(KEY_LAST_USERNAME, username)
            .remove(KEY_LAST_PASSWORD)
            .apply()
    }

    fun getLastUsername(): String? {
        return sharedPreferences.getString(KEY_LAST_USERNAME, null)
    }

    /**
     * Returns only a value left from before saveLastCredentials last ran, because that call
     * removes the key; otherwise it returns null.
     */
    fun getLastPassword(): String? {
        return sharedPreferences.getString(KEY_LAST_PASSWORD, null)
    }

    fun isContentWarningAccepted(): Boolean {
        return sharedPreferences.getBoolean(KEY_CW_ACCEPTED, false)
    }

    fun setContentWarningAccepted(accepted: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_CW_ACCEPTED, accepted).apply()
    }

    fun getLanguage(): String {
        return sharedPreferences.getString(KEY_LANGUAGE, "az") ?: "az"
    }

    fun setLanguage(lang: String) {
        sharedPreferences.edit().putString(KEY_LANGUAGE, lang).apply()
    }

    fun isDarkMode(): Boolean {
        // Dark mode stays on until the user turns it off.
        return sharedPreferences.getBoolean(KEY_DARK_MODE, true)
    }

    fun setDarkMode(enabled: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_DARK_MODE, enabled).apply()
    }

    fun saveUserId(userId: Int) {
        sharedPreferences.edit().putInt(KEY_USER_ID, userId).apply()
    }

    /**
     * -1 means no user is saved, and isLoggedIn relies on this.
     */
    fun getUserId(): Int = sharedPreferences.getInt(KEY_USER_ID, -1)

    /**
     * Passing null for avatar or level removes that key, so getAvatar then returns null and
     * getLevel falls back to "user".
     */
    fun saveUser(userId: Int, username: String, fullName: String, avatar: String?, level: String? = "user") {
        sharedPreferences.edit()
            .putInt(KEY_USER_ID, userId)
            .putString(KEY_USERNAME, username)
            .putString(KEY_DISPLAY_NAME, fullName)
            .putString(KEY_AVATAR, avatar)
            .putString(KEY_LEVEL, level)
            .apply()
    }

    fun getUsername(): String? = sharedPreferences.getString(KEY_USERNAME, null)
    fun getDisplayName(): String? = sharedPreferences.getString(KEY_DISPLAY_NAME, null)
    fun getAvatar(): String? = sharedPreferences.getString(KEY_AVATAR, null)
    fun getLevel(): String = sharedPreferences.getString(KEY_LEVEL, "user") ?: "user"
    /**
     * This is an exact, case-sensitive match, so every other level, the default included, is not
     * admin.
     */
    fun isAdmin(): Boolean = getLevel() == "admin"

    fun saveToken(token: String) {
        sharedPreferences.edit().putString(KEY_TOKEN, token).apply()
    }

    fun getToken(): String? = sharedPreferences.getString(KEY_TOKEN, null)

    /**
     * Wipes every key, settings included: the language goes back to "az", dark mode to on and the
     * content warning to not accepted.
     */
    fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    /**
     * Only the stored id decides this and the token is not checked. An id of 0 or below counts as
     * logged out.
     */
    fun isLoggedIn(): Boolean = getUserId() > 0
}
