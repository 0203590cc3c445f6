package mapping

import app.model3.Bookmark
import com.zalrozo.migration.internal.models.CategoryModel

/** Bookmark categories with their links to the form they travel in, and back. */
class BookmarkMapper {
    fun map(bookmarks: List<Bookmark>): List<CategoryModel> = bookmarks.map { category ->
        CategoryModel(category.id, category.name, category.edited, category.nonEditAble, category.categoryType, category.createdAt,
            category.updatedAt, category.bookmarksList.map { CategoryModel.BookmarkItem(it.id, it.name, it.link, it.createdAt, it.updatedAt, it.edited, it.categoryId) })
    }

    fun mapList(categories: List<CategoryModel>): List<Bookmark> = categories.map { category ->
        Bookmark(category.id, category.name, category.edited, category.nonEditAble, category.categoryType, category.createdAt,
            category.updatedAt, category.bookmarksList.map { Bookmark.BookmarkItem(it.id, it.name, it.link, it.createdAt, it.updatedAt, it.edited, it.categoryId) })
    }
}
