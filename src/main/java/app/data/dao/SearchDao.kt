/*
 * Declares Room substring searches over categories and bookmark items, ignoring ASCII case;
 * searchAll runs both queries inside one transaction and returns the two lists paired.
 */
package app.data.dao

import androidx.room.Query
import androidx.room.Transaction
import bookmark.entity.BookmarkItemEntity
import bookmark.entity.CategoryEntity

interface SearchDao {
    @Transaction
    suspend fun searchAll(query: String): Pair<List<CategoryEntity>, List<BookmarkItemEntity>> {
        val categories = searchCategories(query)
        val bookmarks = searchBookmarks(query)
        return categories to bookmarks
    }

    /**
     * An empty query matches every non-null name, and a % or _ inside the query acts as a LIKE
     * wildcard.
     */
    @Query("SELECT * FROM Category WHERE name LIKE '%' || :query || '%' COLLATE NOCASE")
    suspend fun searchCategories(query: String): List<CategoryEntity>

    @Query(
        "SELECT * FROM bookmark_item WHERE name LIKE '%' || :query || '%' COLLATE NOCASE " +
                "OR link LIKE '%' || :query || '%' COLLATE NOCASE"
    )
    suspend fun searchBookmarks(query: String): List<BookmarkItemEntity>
}
