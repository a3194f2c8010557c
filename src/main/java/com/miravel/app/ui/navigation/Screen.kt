/*
 * Lists every navigation destination as a singleton of a sealed class, each carrying its route
 * string. Routes with brace placeholders are patterns, and their objects supply createRoute
 * builders that fill those slots with real values. The refresh helpers compare a trigger string
 * against these route values.
 */
package com.miravel.app.ui.navigation

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

sealed class Screen(val route: String) {
    object Login : Screen("login")
    object Register : Screen("register")
    object Feed : Screen("feed")
    object Upload : Screen("upload")

    // Messages screen with an optional tab query parameter.
    object Messages : Screen("messages?tab={tab}") {
        /**
         * With no tab, the whole query part is left off, so createRoute() gives "messages" and
         * createRoute("requests") gives "messages?tab=requests"; the tab is inserted as given, not
         * URL-encoded.
         */
        fun createRoute(tab: String? = null): String {
            return if (tab != null) "messages?tab=$tab" else "messages"
        }
    }

    object Playlists : Screen("playlists")
    object Profile : Screen("profile")
    object Live : Screen("live")
    object GoLive : Screen("go_live")
    object EditProfile : Screen("edit_profile")
    object Search : Screen("search")
    object Rewards : Screen("rewards")
    object Wallet : Screen("wallet")
    object Saved : Screen("saved")
    object History : Screen("history")
    object WatchLive : Screen("watch_live/{username}/{viewerCount}?streamUrl={streamUrl}&profilePicture={profilePicture}") {
        /**
         * Nulls become the fallbacks "User" or "none" before encoding, so every slot in the
         * pattern is filled. URLEncoder uses form encoding, so a username "a b" becomes "a+b".
         * viewerCount is inserted as a plain integer.
         */
        fun createRoute(
            streamUrl: String?,
            username: String?,
            profilePicture: String?,
            viewerCount: Int
        ): String {
            val encodedUsername = URLEncoder.encode(username ?: "User", StandardCharsets.UTF_8.toString())
            val encodedStreamUrl = URLEncoder.encode(streamUrl ?: "none", StandardCharsets.UTF_8.toString())
            val encodedProfilePicture = URLEncoder.encode(profilePicture ?: "none", StandardCharsets.UTF_8.toString())
            return "watch_live/$encodedUsername/$viewerCount?streamUrl=$encodedStreamUrl&profilePicture=$encodedProfilePicture"
        }
    }
    object Chat : Screen("chat/{userId}/{username}") {
        fun createRoute(userId: Int, username: String): String = "chat/$userId/$username"
    }
    object OtherProfile : Screen("profile/{username}") {
        fun createRoute(username: String): String = "profile/$username"
    }
    object VideoDetail : Screen("video/{slug}?id={id}&userId={userId}&feed={feed}") {
        /**
         * Only the slug is URL-encoded, and each non-null optional is appended in the order id,
         * userId, feed, with "?" added only if one exists; createRoute("clip", id = 5, feed =
         * "home") gives "video/clip?id=5&feed=home".
         */
        fun createRoute(slug: String, id: Int? = null, userId: Int? = null, feed: String? = null): String {
            val encodedSlug = URLEncoder.encode(slug, StandardCharsets.UTF_8.toString())
            var route = "video/$encodedSlug"
            val params = mutableListOf<String>()
            if (id != null) params.add("id=$id")
            if (userId != null) params.add("userId=$userId")
            if (feed != null) params.add("feed=$feed")
            if (params.isNotEmpty()) route += "?${params.joinToString("&")}"
            return route
        }
    }
    object StoryViewer : Screen("story_viewer/{userId}") {
        fun createRoute(userId: Int): String = "story_viewer/$userId"
    }

    object Settings : Screen("settings")
    object Features : Screen("features")
    object Rules : Screen("rules")
    object Terms : Screen("terms")
    object PrivacyPolicy : Screen("privacy_policy")
    object Contact : Screen("contact")
    object About : Screen("about")
}
