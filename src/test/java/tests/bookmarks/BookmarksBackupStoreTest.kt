package tests.bookmarks

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.backup2.BookmarkRepository
import app.backup2.BookmarkRepositoryImpl
import app.backup2.BookmarksBackupStore
import app.bookmarks.di.BookmarksModule
import app.bookmarks.mapping.BookmarkMapper
import app.bookmarks.mapping.CategoryMapper
import app.bookmarks.mapping.RandomUuidProvider
import app.data.database.DefaultCategoryProvider
import app.data.model.ApiRequest
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import base.BaseApplication
import com.zalrozo.bookmarks.engine.internal.database.BookmarksDatabase
import json.MoshiJsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Bookmark backups: a JSON file of every category with its links, listed and deleted by name. */
@RunWith(RobolectricTestRunner::class)
class BookmarksBackupStoreTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val component = (app as BaseApplication).getComponent() as AppSingletonComponent
    private val module = BookmarksModule()
    private lateinit var db: BookmarksDatabase

    @After
    fun close() = db.close()

    @Test
    fun backupHoldsEveryLinkAndIsListedUntilDeleted(): Unit = runBlocking(Dispatchers.IO) {
        db = module.provideBookmarksDatabase(app, { module.provideCategoryDao(db) }, DefaultCategoryProvider())
        val categories = module.provideCategoryDao(db)
        val deadline = System.currentTimeMillis() + 5000
        while (categories.findById("default") == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        BookmarkRepository(
            DispatcherProvider(), module.provideSearchDao(db), categories, module.provideBookmarkDao(db),
            CategoryMapper(RandomUuidProvider()), BookmarkMapper(RandomUuidProvider()),
        ).sendRequest(ApiRequest("Docs", "https://example.org/docs", "default"))
        val store = BookmarksBackupStore(
            app,
            BookmarkRepositoryImpl(DispatcherProvider(), categories, module.provideBookmarkDao(db),
                CategoryMapper(RandomUuidProvider()), BookmarkMapper(RandomUuidProvider())),
            MoshiJsonParser(component.moshi()), DispatcherProvider(),
        )

        val (file, count) = store.setEnabled(false)
        assertEquals(1, count)
        assertEquals(1, store.sync())
        val json = file.readText()
        assertTrue(json, json.contains("https://example.org/docs") && json.contains("Default"))
        assertEquals(listOf(file.name), store.reset().map { it.name })

        assertTrue(store.getValue(file.name))
        assertEquals(emptyList<String>(), store.reset().map { it.name })
    }
}
