/*
 * Wraps a per-item content-type function so it can be looked up by list index.
 */
package com.miravel.app.ui.live

class GiftIndexedContentType(val contentType: Function1<Any?, Any?>, val items: List<Any?>) : Function1<Int, Any?> by { contentType(items[it]) }
