package app.backup

import app.backup2.BookmarkRepositoryImpl
import app.bookmarks.di.BookmarksModule
import app.bookmarks.mapping.BookmarkMapper
import app.bookmarks.mapping.CategoryMapper
import app.bookmarks.mapping.RandomUuidProvider
import app.data.database.DefaultCategoryProvider
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import androidx.room.RoomDatabase
import app.repository3.RemoteDataSource
import com.zalrozo.bookmarks.engine.internal.database.BookmarksDatabase
import app.mapper.DesktopMapper
import app.storage3.DesktopApi
import desktop.messages.MessageSerializer
import json.MoshiJsonParser

/** How the component builds the backup module's pieces. */
object BackupBindings {

    /** The backup account's and the desktop's calls, over the component's BackupApiService. */
    @JvmStatic
    fun desktopApi(component: AppSingletonComponent): DesktopApi {
        val messages = MessageSerializer()
        return BackupRepository(component.backupApiService(), MoshiJsonParser(component.moshi()), messages, DesktopMapper(messages))
    }

    /** The bookmarks database, with its predefined categories (one for the app: the component keeps it). */
    @JvmStatic
    fun bookmarksDatabase(component: AppSingletonComponent): RoomDatabase = BookmarksModule().let { module ->
        module.provideBookmarksDatabase(component.context(), { module.provideCategoryDao(component.bookmarksDatabase() as BookmarksDatabase) }, DefaultCategoryProvider())
    }

    /** The bookmarks and their categories, over the component's database. */
    @JvmStatic
    fun bookmarks(component: AppSingletonComponent): RemoteDataSource = BookmarksModule().let { module ->
        val db = component.bookmarksDatabase() as BookmarksDatabase
        BookmarkRepositoryImpl(DispatcherProvider(), module.provideCategoryDao(db), module.provideBookmarkDao(db),
            CategoryMapper(RandomUuidProvider()), BookmarkMapper(RandomUuidProvider()))
    }
}
