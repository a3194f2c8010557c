package com.miravel.app.ui.video

/** Maps every item to null. */
internal val CommentNullContentType: (Any?) -> Any? = { null }
