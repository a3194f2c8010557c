package com.miravel.app.util

fun String?.toFullUrl(): String {
    if (this.isNullOrEmpty()) return ""
    
    // Strip the :5443 port from the URL
    var cleanInput = if (this.contains(":5443/")) this.replace(":5443/", "/") else this
    
    // Checked after port stripping, so absolute URLs keep their host but lose ":5443".
    if (cleanInput.startsWith("http")) return cleanInput
    
    val path = cleanInput.removePrefix("/")
    
    return when {
        // Explicit path for videos and media
        path.startsWith("assets/uploads/") -> "https://streamhost.example/$path"
        
        // Thumbnail API
        path.startsWith("api/thumblive") -> "https://streamhost.example/$path"
        
        // Already an absolute URL
        path.startsWith("http") -> path
        
        // Live stream m3u8 handling
        path.contains(".m3u8") && !path.contains("http") -> {
            if (path.startsWith("WebRTCApp")) "https://streamhost.example/$path" 
            else "https://streamhost.example/WebRTCApp/streams/$path"
        }
        
        // Video paths
        (!path.startsWith("user_") && path.contains(".")) || path.contains("/") -> {
            // "stream_abc" gets ".m3u8" appended; "stream_abc.ts" keeps its own extension.
            if (path.startsWith("stream_")) "https://streamhost.example/WebRTCApp/streams/$path" + (if (path.contains(".")) "" else ".m3u8")
            else if (path.contains("/")) "https://streamhost.example/$path"
            else "https://streamhost.example/assets/uploads/videos/$path"
        }
        
        else -> "https://streamhost.example/WebRTCApp/streams/$path.m3u8"
    }
}
fun String?.toGiftUrl(): String {
    if (this.isNullOrEmpty()) return ""
    // The seconds-based query value changes every second, so each call bypasses HTTP caches for
    // the gift image.
    val timestamp = System.currentTimeMillis() / 1000
    return "https://streamhost.example/assets/gifts/$this.png?v=$timestamp"
}

fun String?.toLiveThumbnailUrl(): String {
    if (this.isNullOrEmpty()) return ""
    
    // If it's already a thumbnail path, use it
    if (this.contains("assets/uploads/thumbnails/") || this.contains(".jpg")) {
        return this.toFullUrl()
    }
    
    // Fall back to the live thumbnail endpoint
    val streamId = this.removeSuffix(".m3u8")
    return "https://streamhost.example/api/live_thumb.php?stream=$streamId"
}
