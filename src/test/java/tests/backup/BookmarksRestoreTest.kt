package tests.backup

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.backup.BackupScreenBindings
import app.backup2.BookmarkRepository
import app.backup2.BookmarkRepositoryImpl
import app.backup2.BookmarksBackupStore
import app.backup2.BookmarksImporter
import app.bookmarks.di.BookmarksModule
import app.bookmarks.mapping.BookmarkMapper
import app.bookmarks.mapping.CategoryMapper
import app.bookmarks.mapping.RandomUuidProvider
import app.data.model.ApiRequest
import app.data.model.BookmarkType
import app.data.model.Category
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.json.JsonParser
import app.resources3.StringResourceIds
import app.ui2.BackupMode
import app.ui2.BackupRecord
import app.ui2.RestoreSession
import base.BaseApplication
import com.zalrozo.bookmarks.engine.internal.database.BookmarksDatabase
import com.zalrozo.bookmarks.engine.model.BackupItem
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import java.io.File
import json.MoshiJsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A local bookmarks backup restored, as the backup's processing screen reads its file, into another bookmarks store. */
@RunWith(RobolectricTestRunner::class)
class BookmarksRestoreTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val component = (app as BaseApplication).getComponent() as AppSingletonComponent
    private val module = BookmarksModule()
    private val databases = mutableListOf<BookmarksDatabase>()

    @After
    fun close() = databases.forEach { it.close() }

    private fun store(): BookmarkRepositoryImpl {
        val db = androidx.room.Room.inMemoryDatabaseBuilder(app, BookmarksDatabase::class.java).build().also { databases += it }
        return BookmarkRepositoryImpl(DispatcherProvider(), module.provideCategoryDao(db), module.provideBookmarkDao(db),
            CategoryMapper(RandomUuidProvider()), BookmarkMapper(RandomUuidProvider()))
    }

    @Test
    fun `restored links join the same-named category already there`(): Unit = runBlocking(Dispatchers.IO) {
        val source = store()
        val sourceDb = databases.last()
        val reading = source.storeItem(Category("c1", "Reading", false, false, BookmarkType.CUSTOM, 1, 1)).id
        BookmarkRepository(DispatcherProvider(), module.provideSearchDao(sourceDb), module.provideCategoryDao(sourceDb), module.provideBookmarkDao(sourceDb),
            CategoryMapper(RandomUuidProvider()), BookmarkMapper(RandomUuidProvider())).sendRequest(ApiRequest("Docs", "https://example.org/docs", reading))
        val (file, _) = BookmarksBackupStore(app, source, MoshiJsonParser(component.moshi()), DispatcherProvider()).setEnabled(false)

        val target = store()
        val mine = target.storeItem(Category("mine", "Reading", false, false, BookmarkType.CUSTOM, 1, 1)).id
        val items = JsonParser.MoshiParser().fromJson(file.readText(), JsonParser.TypeRef.OfClass(Array<BackupItem>::class.java))!!.toList()
        BookmarksImporter(target).importItems(items)

        val restored = target.refresh().first()
        assertEquals(listOf("https://example.org/docs" to mine), restored.map { it.link to it.categoryId })
    }

    @Test
    fun `a file that is not a bookmarks backup shows the failed-restore dialog`() {
        File(app.filesDir, "Bookmarks-Backups").apply { mkdirs() }.resolve("notes.txt").writeText("shopping list")
        val viewModel = BackupScreenBindings.processingViewModel(component, SavedStateHandle(mapOf(
            "descriptionRes" to StringResourceIds.restore_bookmarks_processing_description, "successRes" to StringResourceIds.restore_bookmarks_success_description,
            "backupType" to BackupRecord.LOCAL_BACKUP, "moduleType" to RestoreSession.BOOKMARKS, "actionType" to BackupMode.RESTORE, "backupFileUrl" to "notes.txt")))
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }

        val dialog = viewModel.state.value.dialogConfiguration as DialogConfiguration.WarningDialog
        assertEquals("Something went wrong. Please try again.", dialog.description)
    }
}
