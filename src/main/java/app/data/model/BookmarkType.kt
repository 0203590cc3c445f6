package app.data.model

/**
 * The kind of a bookmark category. [key] is the lowercase form stored in the database and in
 * backups.
 */
enum class BookmarkType(val key: String) {
    VIDEOS("videos"),
    AUDIOS("audios"),
    ARTICLES("articles"),
    LINKEDIN("linkedin"),
    FACEBOOK("facebook"),
    CUSTOM("custom");

    companion object {
        /** The type stored under [key]; an unknown key is a custom category. */
        fun getCategory(key: String?): BookmarkType =
            entries.firstOrNull { it.key.equals(key, ignoreCase = true) } ?: CUSTOM

        /** Same as [getCategory]. */
        fun parse(key: String?): BookmarkType = getCategory(key)
    }
}
