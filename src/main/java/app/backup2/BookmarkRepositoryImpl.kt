/*
 * Implements RemoteDataSource over local category and bookmark DAOs, and every value it returns
 * passes through one of the two converters. Reads return DAO flows mapped element by element, so
 * callers see each later emission. Writes go through storeItem, which refuses a name already
 * stored, and through saveAll, which inserts the bookmarks and then publishes their ids on a
 * shared flow.
 */
package app.backup2

import app.bookmarks.mapping.BookmarkItemConverter
import app.bookmarks.mapping.TagConverter
import app.core.dispatch.DispatcherProvider
import app.data.dao.BookmarkDao
import app.data.dao.CategoryDao
import app.data.model.Category2
import app.repository3.RemoteDataSource
import bookmark.entity.BookmarkItemEntity
import com.zalrozo.bookmarks.engine.model.BookmarkItem
import exceptions.CategoryConflictException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class BookmarkRepositoryImpl(
    dispatcher: DispatcherProvider,
    private val categoryDao: CategoryDao,
    private val bookmarkItemDao: BookmarkDao,
    private val categoryMapper: TagConverter,
    private val bookmarkItemMapper: BookmarkItemConverter
) : RemoteDataSource {

    private val scope = CoroutineScope(SupervisorJob())

    /**
     * Keeps only the newest id list that has not been collected yet. With one extra slot and
     * DROP_OLDEST, emit never suspends, so a burst of saveAll calls replaces older lists instead
     * of blocking.
     */
    private val changes = MutableSharedFlow<List<String>>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Runs once per instance on the io dispatcher and is not awaited, so calls made right after
     * construction may run before this deletion finishes.
     */
    init {
        scope.launch(dispatcher.io) {
            categoryDao.deleteById("1")
        }
    }


    override suspend fun fetchItem(id: String): Flow<List<BookmarkItem>> {
        return bookmarkItemDao.observeByCategoryId(id).map { entities ->
            entities.map { bookmarkItemMapper.toModel(it) }
        }
    }

    override suspend fun storeItem(item: Category2): Category2 {
        // If a category with this name already exists, the call throws CategoryConflictException
        // with the stored name and id, and nothing is inserted.
        val existingCategory = categoryDao.findByName(item.name)
        if (existingCategory != null) {
            throw CategoryConflictException(
                categoryName = existingCategory.name,
                existingCategoryId = existingCategory.id
            )
        }

        val entity = categoryMapper.convertTag(item)
        categoryDao.insert(entity)
        // The result is built from the entity that was inserted, not from the input, so it matches
        // what was stored.
        return categoryMapper.toModel(entity)
    }

    override suspend fun clearCache(): Flow<List<Category2>> {
        return this.categoryDao.observeAll().map { entities->
            entities.map { categoryMapper.toModel(it) }
        }
    }

    override suspend fun saveAll(list: List<BookmarkItem>): List<BookmarkItem> {
        val entities = list.toEntities()
        this.bookmarkItemDao.insertAll(entities)
        val ids = entities.map { it.id }
        // The ids are emitted only after insertAll returns. If the insert throws, nothing is
        // emitted.
        changes.emit(ids)
        return entities.toModels()
    }

    override fun count(): Int = this.bookmarkItemDao.getCount()

    override suspend fun refresh(): Flow<List<BookmarkItem>> {
        return bookmarkItemDao.observeAll().map { entities ->
            entities.map(bookmarkItemMapper::toModel)
        }
    }

    fun List<BookmarkItem>.toEntities(): List<BookmarkItemEntity> {
        return this.map(bookmarkItemMapper::convertBookmark)
    }

    fun List<BookmarkItemEntity>.toModels(): List<BookmarkItem> {
        return this.map(bookmarkItemMapper::toModel)
    }

}
