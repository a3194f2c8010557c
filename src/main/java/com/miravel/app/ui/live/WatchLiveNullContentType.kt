package com.miravel.app.ui.live

// Every item has a null content type.
object WatchLiveNullContentType : Function1<Any?, Nothing?> by { null }
