package app.backup4

import app.model3.Bookmark

/** Stores received bookmark categories with their links on this phone; gives the links stored. */
interface BookmarkSyncer {
    suspend fun syncBookmarks(bookmarks: List<Bookmark>): List<String>
}
