/*
 * Converts categories both ways between the stored record Category2 and the screen model Category,
 * with a batch form for query rows that carry a bookmark count. Every conversion uses the two
 * private enum mappers, which translate BookmarkType and CategoryType one to one. The class holds
 * no state, so its methods can be called in any order.
 */
package app.bookmarks.category

import app.data.model.BookmarkType
import app.data.model.Category2
import app.data.model.CategoryAndBookmarkItem.CategoryWithBookmarkCount
import app.data.model.CategoryBookmarkItemCount
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryType

class DefaultCategoryConverter : CategoryMapper {

    /**
     * A bare record carries no bookmark count, so the count is set to Int.MIN_VALUE rather than a
     * real number; toCategoryFromSelection and toCategories are the conversions that fill in an
     * actual count.
     */
    override fun toCategory(category: Category2): Category = with(category) {
        return Category(
            id = id,
            name = name,
            bookmarks = Int.MIN_VALUE,
            categoryType = toCategoryType(),
            createdAt = createdAt,
            updatedAt = updatedAt,
            isEdited = edited,
            isNonEditAble = nonEditAble
        )
    }


    override fun toCategoryFromSelection(categoryItem: CategoryWithBookmarkCount): Category = with(categoryItem) {
        return Category(
            id = category.id,
            name = category.name,
            bookmarks = bookmarksCount,
            categoryType = category.toCategoryType(),
            createdAt = category.createdAt,
            updatedAt = category.updatedAt,
            isEdited = category.edited,
            isNonEditAble = category.nonEditAble
        )
    }


    /**
     * Both timestamps come from the clock at conversion time, so the createdAt and updatedAt held
     * by the Category are not carried into the record. The record has no count field, so the
     * bookmark count is dropped.
     */
    override fun toRecord(category: Category): Category2 = with(category) {
        return Category2(
            id = id,
            edited = isEdited,
            name = name,
            nonEditAble = isNonEditAble,
            categoryType = categoryType.toCategoryKind(),
            createdAt = System.currentTimeMillis(),
            updatedAt = System.currentTimeMillis()
        )
    }

    /**
     * The when is an expression over an enum with no else branch, so adding a CategoryType
     * constant stops compilation until a case is added here.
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
     * filterIsInstance silently drops elements of any other type, so a list of unrelated objects
     * yields an empty result rather than an error; the input order is kept.
     */
    override fun toCategories(models: List<*>): List<Category> = with(models.filterIsInstance<CategoryBookmarkItemCount>()) {
        return map {
            Category(
                id = it.category.id,
                name = it.category.name,
                bookmarks = it.bookmarkItemsCount,
                categoryType = it.category.toCategoryType(),
                createdAt = it.category.createdAt,
                updatedAt = it.category.updatedAt,
                isEdited = it.category.edited,
                isNonEditAble = it.category.nonEditAble
            )
        }
    }

    /**
     * This is the inverse of toCategoryKind, and the same exhaustiveness rule applies when a
     * BookmarkType constant is added.
     */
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
