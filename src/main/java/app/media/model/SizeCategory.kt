package app.media.model

/**
 * Size group of a media file in the size-sorted lists: above 20 MiB is LARGE, 5 to 20 MiB is
 * MEDIUM, below 5 MiB is SMALL. The constant names double as the group titles.
 */
enum class SizeCategory {
    LARGE,
    MEDIUM,
    SMALL,
}
