package tests.bookmarks

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.backup2.BookmarkRepository
import app.bookmarks.category.DefaultCategoryConverter
import app.bookmarks.di.BookmarksModule
import app.bookmarks.mapping.BookmarkMapper
import app.bookmarks.mapping.CategoryMapper
import app.bookmarks.mapping.RandomUuidProvider
import app.core.dispatch.DispatcherProvider
import app.data.database.DefaultCategoryProvider
import app.data.model.ApiRequest
import app.data.model.AppSettings
import com.zalrozo.bookmarks.engine.internal.database.BookmarksDatabase
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import exceptions.CategoryConflictException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bookmarks store as the module builds it: Room on Robolectric's SQLite, seeded with the Default category. */
@RunWith(RobolectricTestRunner::class)
class BookmarkRepositoryTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val module = BookmarksModule()
    private lateinit var db: BookmarksDatabase
    private val dispatchers = object : DispatcherProvider {
        override fun getDefault() = Dispatchers.Default
        override fun getIo() = Dispatchers.IO
        override fun getMain() = Dispatchers.Unconfined
    }

    private fun repository(): BookmarkRepository {
        db = module.provideBookmarksDatabase(app, { module.provideCategoryDao(db) }, DefaultCategoryProvider())
        val categories = module.provideCategoryDao(db)
        // The Default category is seeded in the background once the database is created.
        val deadline = System.currentTimeMillis() + 5000
        while (categories.findById("default") == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return BookmarkRepository(
            dispatchers, module.provideSearchDao(db), categories, module.provideBookmarkDao(db),
            CategoryMapper(RandomUuidProvider()), BookmarkMapper(RandomUuidProvider()),
        )
    }

    @After
    fun close() = db.close()

    @Test
    fun addedLinkIsStoredAndCountedInItsCategory(): Unit = runBlocking(Dispatchers.IO) {
        val repo = repository()
        val saved = repo.sendRequest(ApiRequest("Docs", "https://example.org/docs", "default"))

        // The category list maps the stored categories as its view model does.
        val list = DefaultCategoryConverter().toCategories(repo.logout().first()).map { it as Category }
        assertEquals(listOf("Default" to 1), list.map { it.name to it.bookmarks })
        assertEquals(listOf(saved), repo.fetchProfile("default").first())
        assertEquals("https://example.org/docs", saved.link)
    }

    @Test
    fun categoryNamesAreUniqueAndUnknownBookmarksCannotBeDeleted(): Unit = runBlocking(Dispatchers.IO) {
        val repo = repository()
        val added = repo.updateSettings(AppSettings("Reading"))
        assertEquals(added, repo.login("Reading"))

        val conflict = assertThrows(CategoryConflictException::class.java) {
            runBlocking(Dispatchers.IO) { repo.updateSettings(AppSettings("Default")) }
        }
        assertEquals("default", conflict.existingCategoryId)
        assertThrows(IllegalStateException::class.java) { runBlocking(Dispatchers.IO) { repo.verify("missing") } }
    }
}
