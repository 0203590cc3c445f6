package io.files

/**
 * Part number and ETag of an uploaded part.
 */
data class PartsData(
    val partNumber: Int,
    val eTag: String,
)
