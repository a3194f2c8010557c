package com.miravel.app.ui.live

// Every gift item has a null content type.
object GiftNullContentType : Function1<Any?, Nothing?> by { null }
