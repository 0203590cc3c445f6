package app.core2

/**
 * A media folder group that the content picker offers as a filter tab; ALL shows every item.
 */
enum class ContentCategory {
    ALL,
    CAMERA,
    SCREENSHOTS,
    DOWNLOAD,
    MUSIC,
    MOVIES
}
