package app.bookmarks.mapping

import app.data.model.ApiRequest as DraftBookmark
import bookmark.entity.BookmarkItemEntity
import com.zalrozo.bookmarks.engine.model.BookmarkItem

/** The bookmark converter the repositories use, as [BookmarkMapper] implements it. */
interface BookmarkToBookmarkEntityConverter : BookmarkItemConverter {
    fun convertDraft(draftCategory: DraftBookmark): BookmarkItemEntity

    fun convertTag(bookmarkItem: BookmarkItem): BookmarkItemEntity

    override fun convertFolder(folder: DraftBookmark): BookmarkItemEntity = convertDraft(folder)

    override fun convertBookmark(bookmark: BookmarkItem): BookmarkItemEntity = convertTag(bookmark)

    /** Keeps the item's id, the inverse of toModel. */
    override fun toEntity(model: BookmarkItem): BookmarkItemEntity = BookmarkItemEntity(
        model.id, model.name, model.link, model.createdAt, model.updatedAt, model.edited, model.categoryId
    )
}
