package app.bookmarks.category

import app.data.model.BookmarkType
import app.data.model.Category2
import app.data.model.CategoryAndBookmarkItem.CategoryWithBookmarkCount
import app.data.model.CategoryBookmarkItemCount
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryType

class DefaultCategoryConverter : CategoryMapper {

    override fun Category2.toCategory(): Category {
        return Category(
            id = id,
            name = name,
            bookmarks = Int.MIN_VALUE,
            categoryType = toCategoryType(),
            createdAt = createdAt,
            updatedAt = updatedAt,
            isEdited = isEdited,
            isNonEditAble = isNonEditAble
        )
    }


    override fun CategoryWithBookmarkCount.toCategoryFromSelection(): Category {
        return Category(
            id = category.id,
            name = category.name,
            bookmarks = bookmarksCount,
            categoryType = category.toCategoryType(),
            createdAt = category.createdAt,
            updatedAt = category.updatedAt,
            isEdited = category.isEdited,
            isNonEditAble = category.isNonEditAble
        )
    }


    /**
     * The Category's own createdAt and updatedAt are dropped; both become now. They are read by
     * two separate calls and may differ by a millisecond.
     */
    override fun Category.toRecord(): Category2 {
        return Category2(
            id = id,
            isEdited = isEdited,
            name = name,
            isNonEditAble = isNonEditAble,
            categoryType = categoryType.toCategoryKind(),
            createdAt = System.currentTimeMillis(),
            updatedAt = System.currentTimeMillis()
        )
    }

    /**
     * Inverse of toCategoryType; both must stay exhaustive. A new enum value breaks compilation
     * until both sides map it.
     */
    private fun CategoryType.toCategoryKind(): BookmarkType {
        return when (this) {
            CategoryType.VIDEOS -> BookmarkType.VIDEOS
            CategoryType.AUDIOS -> BookmarkType.AUDIOS
            CategoryType.ARTICLES -> BookmarkType.ARTICLES
            CategoryType.LINKEDIN -> BookmarkType.LINKEDIN
            CategoryType.FACEBOOK -> BookmarkType.FACEBOOK
            CategoryType.CUSTOM -> BookmarkType.CUSTOM
        }
    }

    /**
     * Same fields as toCategoryFromSelection, with the count taken from bookmarkItemsCount. Order
     * and size follow the input list.
     */
    override fun List<CategoryBookmarkItemCount>.toCategories(): List<Category> {
        return map {
            Category(
                id = it.category.id,
                name = it.category.name,
                bookmarks = it.bookmarkItemsCount,
                categoryType = it.category.toCategoryType(),
                createdAt = it.category.createdAt,
                updatedAt = it.category.updatedAt,
                isEdited = it.category.isEdited,
                isNonEditAble = it.category.isNonEditAble
            )
        }
    }

    private fun Category2.toCategoryType(): CategoryType {
        return when (categoryType) {
            BookmarkType.VIDEOS -> CategoryType.VIDEOS
            BookmarkType.AUDIOS -> CategoryType.AUDIOS
            BookmarkType.ARTICLES -> CategoryType.ARTICLES
            BookmarkType.LINKEDIN -> CategoryType.LINKEDIN
            BookmarkType.FACEBOOK -> CategoryType.FACEBOOK
            BookmarkType.CUSTOM -> CategoryType.CUSTOM
        }
    }
}
