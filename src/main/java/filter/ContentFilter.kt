package filter

/**
 * The filter chips of the content selection screen, one per content category; ALL keeps every
 * item, the others keep the items whose name contains the filter's name.
 */
enum class ContentFilter {
    ALL,
    CAMERA,
    SCREENSHOTS,
    DOWNLOAD,
    MUSIC,
    MOVIES,
}
