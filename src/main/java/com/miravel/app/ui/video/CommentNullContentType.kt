package com.miravel.app.ui.video

/** Maps every item to null. */
internal val NullItemKey: (Any?) -> Any? = { null }
