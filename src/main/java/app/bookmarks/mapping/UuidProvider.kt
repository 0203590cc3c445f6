package app.bookmarks.mapping

/** Supplies the ids of new bookmarks and categories. */
interface UuidProvider {
    fun getId(): String
}
