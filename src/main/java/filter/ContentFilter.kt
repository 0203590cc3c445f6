package filter

import common.R

/**
 * The filter chips of the content selection screen, one per content category; ALL keeps every
 * item, the others keep the items whose name contains the filter's name.
 */
enum class ContentFilter(@androidx.annotation.StringRes val title: Int) {
    ALL(R.string.filter_all),
    CAMERA(R.string.filter_camera),
    SCREENSHOTS(R.string.filter_screenshots),
    DOWNLOAD(R.string.download),
    MUSIC(R.string.filter_music),
    MOVIES(R.string.filter_movies),
}

/** A chip of [FilterChips]: one content filter. */
typealias FilterItem = ContentFilter
