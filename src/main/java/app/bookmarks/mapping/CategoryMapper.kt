/*
 * Converts categories between the AppSettings draft, the Category2 model and CategoryEntity, and
 * takes ids for newly created entities from the injected UuidProvider. An entity stores the
 * category type as its BookmarkType key, and BookmarkType.getCategory turns it back when the
 * entity is read. toModel and toEntity delegate to entityToModel and modelToEntity, which copy
 * every field including the id, while convertTag replaces the id.
 */
package app.bookmarks.mapping

import app.data.model.AppSettings
import app.data.model.BookmarkType
import app.data.model.Category2
import bookmark.entity.CategoryEntity

class CategoryMapper(
    private val uuidProvider: UuidProvider,
) : SettingToCategoryEntityConverter {
    /**
     * Builds a new user category. Its type is always CUSTOM, it is marked unedited and editable,
     * and createdAt and updatedAt come from two clock reads made one after the other.
     */
    override fun convertTagGroup(draftCategory: AppSettings): CategoryEntity {
        val id: String = uuidProvider.getId()
        val name: String = draftCategory.name
        val createdAt = System.currentTimeMillis()
        val updatedAt = System.currentTimeMillis()
        val edited = false
        val categoryType = BookmarkType.CUSTOM.key
        val nonEditAble = false

        return CategoryEntity(
            id = id,
            name = name,
            createdAt = createdAt,
            updatedAt = updatedAt,
            edited = edited,
            categoryType = categoryType,
            nonEditAble = nonEditAble
        )
    }

    // Always assigns a fresh id to the resulting entity
    override fun convertTag(category: Category2): CategoryEntity {
        return CategoryEntity(
            id = uuidProvider.getId(),
            name = category.name,
            createdAt = category.createdAt,
            updatedAt = category.updatedAt,
            nonEditAble = category.nonEditAble,
            categoryType = category.categoryType.key,
            edited = category.edited
        )
    }

    override fun toModel(entity: CategoryEntity): Category2 {
        return this.entityToModel(entity)
    }

    fun entityToModel(entity: CategoryEntity): Category2 {
        return Category2(
            id = entity.id,
            name = entity.name,
            nonEditAble = entity.nonEditAble,
            edited = entity.edited,
            categoryType = BookmarkType.getCategory(entity.categoryType),
            createdAt = entity.createdAt,
            updatedAt = entity.updatedAt
        )
    }

    override fun toEntity(model: Category2): CategoryEntity {
        return this.modelToEntity(model)
    }

    /**
     * Keeps the model's id unchanged, unlike convertTag. Only the category type is reduced to its
     * key.
     */
    fun modelToEntity(item: Category2): CategoryEntity {
        return CategoryEntity(
            id = item.id,
            name = item.name,
            createdAt = item.createdAt,
            updatedAt = item.updatedAt,
            edited = item.edited,
            nonEditAble = item.nonEditAble,
            categoryType = item.categoryType.key
        )
    }


}
