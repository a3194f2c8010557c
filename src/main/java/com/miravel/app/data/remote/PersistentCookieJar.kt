/*
 * Keeps OkHttp cookies in an in-memory list and mirrors the whole list as one JSON string in
 * private SharedPreferences. The list is filled from preferences once, at construction. Each
 * response save replaces cookies that match on name, domain and path, then rewrites the stored
 * JSON. Each request drops expired cookies and returns the ones matching the URL. The public
 * methods synchronize on the instance, so they never touch the list at the same time.
 */
package com.miravel.app.data.remote

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class PersistentCookieJar(context: Context) : CookieJar {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("miravel_cookies", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * Holds at most one cookie per name, domain and path, kept in the order they were added.
     */
    private val cookieStore = mutableListOf<Cookie>()

    init {
        loadCookiesFromPrefs()
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        if (cookies.isEmpty()) {
            return
        }
        val cookieNames = cookies.joinToString { it.name }
        Log.d(TAG, "Saving cookies from $url: $cookieNames")

        for (cookie in cookies) {
            // Only an exact triple match is replaced. For example, "sid" on path "/" and "sid" on
            // path "/api" both stay.
            cookieStore.removeAll { it.name == cookie.name && it.domain == cookie.domain && it.path == cookie.path }
            cookieStore.add(cookie)
        }
        // The whole list is re-serialized on every save. apply() writes to disk asynchronously.
        saveCookiesToPrefs()
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val validCookies = mutableListOf<Cookie>()
        val iterator = cookieStore.iterator()
        // Milliseconds since the epoch, the same unit as Cookie.expiresAt.
        val now = System.currentTimeMillis()

        while (iterator.hasNext()) {
            val cookie = iterator.next()
            // Expired cookies, including one the server cleared with a zero or negative max-age
            // (its expiry is Long.MIN_VALUE), are dropped from memory here, but preferences keep
            // them until the next save rewrites the list.
            if (cookie.expiresAt < now) {
                Log.d(TAG, "Removing expired cookie: ${cookie.name}")
                iterator.remove()
                continue
            }
            // OkHttp's matches checks domain (host-only or suffix), path prefix and the secure
            // flag against the URL.
            if (cookie.matches(url)) {
                validCookies.add(cookie)
            }
        }
        
        if (validCookies.isNotEmpty()) {
            val cookieNames = validCookies.joinToString { it.name }
            Log.d(TAG, "Loading cookies for $url: $cookieNames")
        }

        return validCookies
    }

    private fun saveCookiesToPrefs() {
        val serializedCookies = cookieStore.map { SerializableCookie(it) }
        val json = gson.toJson(serializedCookies)
        sharedPreferences.edit().putString("all_cookies", json).apply()
    }

    private fun loadCookiesFromPrefs() {
        // When nothing is stored, the store stays empty.
        val json = sharedPreferences.getString("all_cookies", null) ?: return
        try {
            val type = object : TypeToken<List<SerializableCookie>>() {}.type
            val serializedCookies: List<SerializableCookie> = gson.fromJson(json, type)
            // A parse failure is caught before this point, so the list is only replaced after the
            // JSON has fully decoded.
            cookieStore.clear()
            cookieStore.addAll(serializedCookies.map { it.toCookie() })
        } catch (e: Exception) {
            // Ignore
        }
    }

    @Synchronized
    fun clear() {
        cookieStore.clear()
        // Clears every key in this preferences file, not only the cookie entry.
        sharedPreferences.edit().clear().apply()
    }

    /**
     * A flat copy of Cookie's fields that Gson can write and read back.
     */
    private data class SerializableCookie(
        val name: String,
        val value: String,
        val expiresAt: Long,
        val domain: String,
        val path: String,
        val secure: Boolean,
        val httpOnly: Boolean,
        val persistent: Boolean,
        val hostOnly: Boolean
    ) {
        constructor(cookie: Cookie) : this(
            cookie.name,
            cookie.value,
            cookie.expiresAt,
            cookie.domain,
            cookie.path,
            cookie.secure,
            cookie.httpOnly,
            cookie.persistent,
            cookie.hostOnly
        )

        fun toCookie(): Cookie {
            val builder = Cookie.Builder()
                .name(name)
                .value(value)
                .path(path)
            
            // The stored expiry is kept, so an expired or deleted cookie is dropped by
            // loadForRequest instead of coming back after a restart.
            builder.expiresAt(expiresAt)

            // An empty stored domain is replaced by a fixed host name before building.
            val domainName = if (domain.isEmpty()) "app-host.example" else domain
            // Restores host-only matching, which needs an exact host, versus domain matching,
            // which also covers subdomains.
            if (hostOnly) builder.hostOnlyDomain(domainName) else builder.domain(domainName)
            
            if (secure) builder.secure()
            if (httpOnly) builder.httpOnly()
            return builder.build()
        }
    }

    companion object {
        private const val TAG = "MiravelCookieJar"
    }
}
