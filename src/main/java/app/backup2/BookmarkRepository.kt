/*
 * Stores and reads bookmarks and categories through the DAOs and converts rows to domain models
 * with the two converters. Each public method is a single DAO round trip or a short sequence of
 * them. Methods that insert, delete or update a bookmark then publish that bookmark's id on the
 * shared `changes` stream. Category changes publish nothing. The two observing methods turn DAO
 * flows into mapped flows, and each emission is converted again.
 */
package app.backup2

import app.bookmarks.mapping.BookmarkItemConverter
import app.bookmarks.mapping.TagConverter
import app.core.dispatch.DispatcherProvider
import app.core.error.DuplicateCategoryException
import app.data.dao.BookmarkDao
import app.data.dao.CategoryDao
import app.data.dao.SearchDao
import app.data.model.ApiRequest
import app.data.model.AppSettings
import app.data.model.Category2
import app.data.model.CategoryAndBookmarkItem
import app.data.model.CategoryBookmarkItemCount
import app.repository3.UserRepository
import bookmark.entity.CategoryEntity
import com.zalrozo.bookmarks.engine.model.BookmarkItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Repository implementation backed by DAOs and mappers to domain models.
 *
 * Notes:
 * - Emits the ids of changed bookmarks on the local `changes` stream.
 */
class BookmarkRepository(
    private val dispatcher: DispatcherProvider,
    private val combinedDao: SearchDao,
    private val categoryDao: CategoryDao,
    private val bookmarkItemDao: BookmarkDao,
    private val categoryMapper: TagConverter,
    private val bookmarkItemMapper: BookmarkItemConverter,
) : UserRepository {

    /**
     * A SupervisorJob stops one failed child coroutine from cancelling the others. In this class
     * the scope is used only by the init block.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob())

    // Small change stream to notify collectors of local mutations.
    private val changes: MutableSharedFlow<String> = MutableSharedFlow(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * The deletion runs asynchronously on the io dispatcher, so the constructor returns before it
     * finishes. A call made right after construction can still see that category.
     */
    init {
        // Default category setup on start.
        scope.launch(dispatcher.io) {
            categoryDao.deleteById("1")
        }
    }

    override suspend fun verify(id: String) {
        // 1) Delete Bookmark
        val deleted = bookmarkItemDao.deleteById(id)
        // Any affected count other than exactly 1, including 0 for an unknown id, makes check
        // throw IllegalStateException, and no id is emitted.
        check(deleted == 1) { "failed to delete bookmark $id" }

        // 2) Notify listeners (local)
        changes.emit(id)
    }

    override suspend fun updateSettings(settings: AppSettings): Category2 {
        // 1) Check if category already exists
        val existing = categoryDao.findByName(settings.name)
        // The name lookup runs first, so a duplicate name throws DuplicateCategoryException with
        // the existing row's name and id, and nothing is inserted.
        if (existing != null) {
            throw DuplicateCategoryException(existing.name, existing.id)
        }

        // 2) Convert to internal entity
        val entity = categoryMapper.convertTagGroup(settings)

        // 3) Insert into DB
        categoryDao.insert(entity)

        // 4) Convert back to domain
        return categoryMapper.toModel(entity)
    }

    override suspend fun deleteByKey(
        key: String,
    ): CategoryAndBookmarkItem {
        // The first component of the search result holds the category rows and the second holds
        // the bookmark rows.
        val (categories, bookmarks) = combinedDao.searchAll(key)
        val categoryWithCount = categories.map { cat ->
            val domain = categoryMapper.toModel(cat)
            // This runs one count query per matched category, so three matching categories cost
            // three extra DAO calls.
            val count = bookmarkItemDao.countByCategoryId(cat.id)
            CategoryAndBookmarkItem.CategoryWithBookmarkCount(domain, count)
        }
        val bookmarkItems = bookmarks.map { bookmarkItemMapper.toModel(it) }
        return CategoryAndBookmarkItem(
            categories = categoryWithCount,
            bookmarks = bookmarkItems
        )
    }

    override suspend fun sendRequest(
        request: ApiRequest,
    ): BookmarkItem {
        // 1) Insert bookmark
        val entity = bookmarkItemMapper.convertFolder(request)
        // The insert comes before the emit, so the id is announced only after the insert returns
        // without throwing.
        bookmarkItemDao.insert(entity)

        // 2) Notify listeners (local)
        changes.emit(entity.id)
        return bookmarkItemMapper.toModel(entity)
    }

    override suspend fun fetchProfile(categoryId: String): Flow<List<BookmarkItem>> {
        // Every time the DAO flow emits, the whole row list is converted again.
        return bookmarkItemDao.observeByCategoryId(categoryId).map { rows ->
            rows.map { bookmarkItemMapper.toModel(it) }
        }
    }

    override suspend fun logout(): Flow<List<CategoryBookmarkItemCount>> {
        // Every category emission recomputes all bookmark counts through toCountedModels.
        return categoryDao.observeAll().map { categories ->
            categories.toCountedModels()
        }
    }

    override suspend fun login(name: String): Category2? {
        // Returns null when no category has that name.
        return categoryDao.findByName(name)?.let { categoryMapper.toModel(it) }
    }

    override suspend fun submit(category: Category2) {
        // The delete matches on the entity rebuilt from the domain model, and it runs on the io
        // dispatcher.
        withContext(dispatcher.io) {
            categoryDao.delete(categoryMapper.toEntity(category))
        }
    }

    /**
     * The stream has no replay and one buffer slot that drops the oldest value, so emit never
     * suspends. Late collectors miss earlier ids, and slow collectors can lose ids.
     */
    override fun getUserFlow(): SharedFlow<String> = changes.asSharedFlow()

    override suspend fun register(id: String, categoryId: String, type: String, url: String): BookmarkItem {
        val deleted = bookmarkItemDao.update(id, categoryId, type, url)
        // The update must affect exactly one row, or check throws before anything is emitted.
        check(deleted == 1) { "failed to delete bookmark $id" }

        // Notify listeners (local)
        changes.emit(id)
        // The row is read back after the update, and requireNotNull throws
        // IllegalArgumentException if it is gone by then.
        return bookmarkItemMapper.toModel(requireNotNull(bookmarkItemDao.findById(id)))
    }

    private fun List<CategoryEntity>.toCountedModels(): List<CategoryBookmarkItemCount> {
        return map { entity ->
            val domain = categoryMapper.toModel(entity)
            val count = bookmarkItemDao.countByCategoryId(entity.id)
            // The second argument is always an empty list here, and only the count is filled in.
            CategoryBookmarkItemCount(domain, emptyList(), count)
        }
    }
}
