package com.miravel.app.ui.video

/** Maps every item to null. */
private val NullItemKey: (Any?) -> Any? = { null }
