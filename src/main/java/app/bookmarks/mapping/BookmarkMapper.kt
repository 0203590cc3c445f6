/*
 * Converts bookmarks between three forms: a user draft and an engine BookmarkItem become a
 * BookmarkItemEntity, and an entity becomes a BookmarkItem again. Both conversions into an entity
 * take their id from the injected UuidProvider, so turning a BookmarkItem into an entity and back
 * does not keep its first id. Only the entity-to-item path carries the id through.
 */
package app.bookmarks.mapping

import app.data.model.DraftBookmark
import bookmark.entity.BookmarkItemEntity
import com.zalrozo.bookmarks.engine.model.BookmarkItem

class BookmarkMapper(
    private val uuidProvider: UuidProvider,
) : BookmarkToBookmarkEntityConverter {

    /**
     * Starts a new bookmark that is not yet edited. createdAt and updatedAt come from two separate
     * clock reads, so they can differ by a millisecond.
     */
    override fun convertDraft(draftCategory: DraftBookmark): BookmarkItemEntity {
        return BookmarkItemEntity(
            id = uuidProvider.getId(),
            name = draftCategory.name,
            link = draftCategory.link,
            createdAt = System.currentTimeMillis(),
            updatedAt = System.currentTimeMillis(),
            edited = false,
            categoryId = draftCategory.categoryId
        )
    }

    // Always assigns a fresh id to the resulting entity
    override fun convertTag(bookmarkItem: BookmarkItem): BookmarkItemEntity {
        return BookmarkItemEntity(
            id = uuidProvider.getId(),
            name = bookmarkItem.name,
            link = bookmarkItem.link,
            createdAt = bookmarkItem.createdAt,
            updatedAt = bookmarkItem.updatedAt,
            edited = bookmarkItem.edited,
            categoryId = bookmarkItem.categoryId
        )
    }

    fun bookmarkEntityToBookmarkItem(entity: BookmarkItemEntity): BookmarkItem {
        return BookmarkItem(
            id = entity.id,
            name = entity.name,
            link = entity.link,
            createdAt = entity.createdAt,
            updatedAt = entity.updatedAt,
            edited = entity.edited,
            categoryId = entity.categoryId
        )

    }

    /**
     * Delegates to bookmarkEntityToBookmarkItem, so both names give the same result.
     */
    override fun toModel(entity: BookmarkItemEntity): BookmarkItem {
        return this.bookmarkEntityToBookmarkItem(entity)
    }

}
