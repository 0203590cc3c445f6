package app.repository2

import app.model3.Bookmark

/** Reads the stored bookmarks for a transfer: every category with its links, and how many links there are. */
interface BookmarkFetcher {
    suspend fun get(): List<Bookmark>

    suspend fun countBookmarks(): Int
}
