/*
 * Pairs a tag string with its count, both required and non-nullable.
 */
package com.miravel.app.data.model

data class Tag(
    val tag: String,
    val count: Int
)
