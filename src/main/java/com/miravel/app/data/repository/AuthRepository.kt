/*
 * Signs users in, registers them and signs them out against a web portal, keeping the local user
 * data in PreferenceManager and the cookie jar in step. Login resets cookies, loads the login
 * page, posts the form, then reads markers in the returned HTML to decide success. On success it
 * saves the user's id and name, and an optional profile fetch may then overwrite them. A failed
 * login and every logout wipe both the stored preferences and any PersistentCookieJar cookies.
 * Errors are returned as Result failures and are not thrown.
 */
package com.miravel.app.data.repository

import android.util.Log
import com.miravel.app.data.local.PreferenceManager
import com.miravel.app.data.model.LoginRequest
import com.miravel.app.data.model.RegisterRequest
import com.miravel.app.data.remote.ApiService
import com.miravel.app.data.remote.PersistentCookieJar
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.CookieJar

/**
 * One instance per injection graph, so every caller works through the same preference store and
 * cookie jar.
 */
@Singleton
class AuthRepository @Inject constructor(
    private val apiService: ApiService,
    private val preferenceManager: PreferenceManager,
    private val cookieJar: CookieJar
) {
    companion object {
        /**
         * Tag shared by every log line in this class.
         */
        private const val TAG = "MiravelAuth"
    }

    /**
     * Succeeds only when the response HTML carries a positive user id. Any exception from the API
     * calls or parsing is turned into a failed Result instead of being rethrown. rememberMe
     * defaults to true.
     */
    suspend fun login(request: LoginRequest, rememberMe: Boolean = true): Result<Unit> {
        try {
            Log.d(TAG, "--- Starting Login Process ---")
            // 1. Clear existing cookies to ensure a clean session
            (cookieJar as? PersistentCookieJar)?.clear()

            // 2. Fetch login page
            Log.d(TAG, "[STEP 1] Fetching login page (GET)")
            // The page content is ignored; this request only matters for any cookies it leaves in
            // the jar before the POST.
            apiService.getLoginPage()
            
            // 3. Post login request
            val cleanUsername = request.username.trim()
            // For example, rememberMe = false sends "0".
            val rememberMeVal = if (rememberMe) "1" else "0"
            
            Log.d(TAG, "[STEP 2] Sending POST login request")
            Log.d(TAG, "Request URL: https://portal.example/index.php?page=login")
            Log.d(TAG, "HTTP Method: POST")
            Log.d(TAG, "Parameters: username, password, accept_rules, remember_me, csrf")
            
            val loginResponse = apiService.login(
                username = cleanUsername,
                password = request.password,
                acceptRules = "1",
                rememberMe = rememberMeVal,
                csrf = ""
            )

            // 4. Detailed Server Response Logging
            Log.d(TAG, "HTTP Status Code: ${loginResponse.code()}")
            Log.d(TAG, "Response Headers: ${loginResponse.headers().names()}")
            
            // Each Set-Cookie line is logged by its name only, so "a=1; Path=/" appears as "a".
            val setCookieHeaders = loginResponse.headers().values("Set-Cookie")
            if (setCookieHeaders.isNotEmpty()) {
                // Only cookie names are logged, never their values
                Log.d(TAG, "Set-Cookie: ${setCookieHeaders.joinToString("; ") { it.substringBefore('=') }}")
            }

            // The body is read once. A null body becomes "", so the marker checks below find
            // nothing and the login counts as failed.
            val html = loginResponse.body()?.string() ?: ""
            Log.d(TAG, "Response Body Length: ${html.length}")

            // 5. Validation based on HTML markers
            val currentUserId = Regex("data-current-user-id=\"(\\d*)\"").find(html)
                ?.groupValues?.get(1)?.toIntOrNull() ?: -1
            // A missing attribute or an empty value gives -1, and a value of "0" gives 0, so only
            // ids of 1 or more count as signed in.
            val isSuccess = currentUserId > 0
            
            if (isSuccess) {
                Log.d(TAG, "Login SUCCESS detected from HTML markers. UserID: $currentUserId")
                
                // Extract username from HTML if available
                val parsedUsername = Regex("data-current-username=\"([^\"]*)\"").find(html)
                    ?.groupValues?.get(1)?.takeIf { it.isNotEmpty() }
                    ?: cleanUsername

                // Save basic user info
                preferenceManager.saveUser(
                    userId = currentUserId,
                    username = parsedUsername,
                    fullName = parsedUsername,
                    avatar = null
                )

                // 6. Optional: Fetch full profile if possible
                try {
                    // Any failure here is caught locally, so the login still succeeds with the id
                    // and name saved just above.
                    val profileResponse = apiService.getUserProfile(1)
                    val userData = profileResponse.user

                    // The earlier data is replaced only when success is true and a user is
                    // present; otherwise the values taken from the HTML remain.
                    if (profileResponse.success && userData != null) {
                        // Example: an empty first and last name trims to "", so the username is
                        // stored as the full name.
                        val fullName = "${userData.firstName} ${userData.lastName}".trim()
                        preferenceManager.saveUser(
                            userId = userData.id,
                            username = userData.username,
                            fullName = fullName.ifEmpty { userData.username },
                            avatar = userData.profilePicture,
                            level = userData.level
                        )
                    }
                } catch (profileException: Exception) {
                    Log.w(TAG, "Optional profile fetch failed, but user is logged in", profileException)
                }

                return Result.success(Unit)
            } else {
                Log.e(TAG, "Login FAILED: No success markers in response")
                // Drops the user data and cookies from this attempt so that no partial session
                // remains.
                preferenceManager.clear()
                (cookieJar as? PersistentCookieJar)?.clear()

                // Extract error message from HTML alert if available
                val errorMessage = if (html.contains("u-alert-error")) {
                    // Captures the inner HTML of the first div whose class contains u-alert-error
                    // and then strips its tags. If no such div matches, the fixed message is used.
                    val alertRegex = Regex("""<div[^>]*class="[^"]*u-alert-error[^"]*"[^>]*>([\s\S]*?)</div>""")
                    alertRegex.find(html)?.groupValues?.get(1)
                        ?.replace(Regex("<[^>]*>"), "")?.trim()
                        ?: "İstifadəçi adı və ya şifrə yanlışdır"
                } else if (html.contains("invalid_credentials") || html.contains("yanlışdır")) {
                    "İstifadəçi adı və ya şifrə yanlışdır"
                } else {
                    "Giriş uğursuz oldu. Zəhmət olmasa məlumatları yoxlayın."
                }
                
                Log.e(TAG, "Parsed Error Message: $errorMessage")
                // The parsed text becomes the exception message that the caller receives.
                return Result.failure(Exception(errorMessage))
            }
        } catch (exception: Exception) {
            // This also catches network and parsing errors from any earlier step.
            Log.e(TAG, "Exception during login", exception)
            return Result.failure(exception)
        } finally {
            // Runs on every exit path, including both returns and the catch.
            Log.d(TAG, "--- End of Login Process ---")
        }
    }

    /**
     * The register response itself is not inspected. Success depends only on the profile call that
     * follows, and any exception becomes a failure.
     */
    suspend fun register(request: RegisterRequest): Result<Unit> {
        return try {
            apiService.register(
                username = request.username,
                email = request.email,
                password = request.password,
                passwordConfirm = request.passwordConfirm,
                gender = request.gender,
                firstName = request.firstName,
                lastName = request.lastName,
                acceptRules = request.acceptRules
            )
            
            val profileResponse = apiService.getUserProfile()
            val user = profileResponse.user
            if (profileResponse.success && user != null) {
                val fullName = "${user.firstName} ${user.lastName}".trim()
                preferenceManager.saveUser(
                    userId = user.id,
                    username = user.username,
                    fullName = fullName.ifEmpty { user.username },
                    avatar = user.profilePicture,
                    level = user.level
                )
                Result.success(Unit)
            } else {
                // Fixed message used when the profile reply lacks success or a user.
                Result.failure(Exception("Qeydiyyat uğursuz oldu"))
            }
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    /**
     * Errors from the server call are swallowed, and the finally block clears preferences and
     * cookies on every path.
     */
    suspend fun logout() {
        try {
            apiService.logout()
        } catch (exception: Exception) {
            // Local session is cleared even if the server call fails
        } finally {
            preferenceManager.clear()
            (cookieJar as? PersistentCookieJar)?.clear()
        }
    }

    /**
     * Delegates entirely to PreferenceManager and makes no network check.
     */
    fun isLoggedIn(): Boolean = preferenceManager.isLoggedIn()

    fun getUsername(): String? = preferenceManager.getUsername()
}
