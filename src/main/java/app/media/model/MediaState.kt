package app.media.model

/**
 * One media list grouped two ways, both from the same list: by folder or date (mediaByDate) and
 * by size category (mediaBySize). Each grouping puts a header before its items.
 */
data class MediaState(
    val mediaByDate: List<Any?> = emptyList(),
    val mediaBySize: List<Any?> = emptyList(),
)
