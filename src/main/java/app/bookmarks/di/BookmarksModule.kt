/*
 * Gives Dagger one Room BookmarksDatabase and serves each DAO type from a property of that
 * instance. The builder registers PredefinedCategoryCallback, built from the injected
 * CategoryDaoProvider and DefaultCategoryProvider, so Room calls it on the database's lifecycle
 * events.
 */
package app.bookmarks.di

import android.content.Context
import androidx.room.Room
import com.zalrozo.bookmarks.engine.internal.database.BookmarksDatabase
import app.data.dao.BookmarkDao
import app.data.dao.CategoryDao
import app.data.dao.SearchDao
import app.data.database.DefaultCategoryProvider
import app.data.database.PredefinedCategoryCallback
import app.provider.CategoryDaoProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
internal class BookmarksModule {
        /**
         * Singleton scope keeps one database per component, and renaming 'bookmarks-database'
         * would make Room open a different, empty file.
         */
        @Singleton
        @Provides
        fun provideBookmarksDatabase(
                @ApplicationContext context: Context,
                categoryDaoProvider: CategoryDaoProvider,
                impl: DefaultCategoryProvider
        ): BookmarksDatabase = Room.databaseBuilder(context, BookmarksDatabase::class.java, "bookmarks-database")
                .addCallback(PredefinedCategoryCallback(categoryDaoProvider, impl))
                .build()

        /**
         * Unscoped, so each injection reads the property again, always from the single database.
         */
        @Provides
        fun provideCategoryDao(database: BookmarksDatabase): CategoryDao =
                database.bookmarkItemDao

        @Provides
        fun provideSearchDao(database: BookmarksDatabase): SearchDao =
                database.backupDao

        @Provides
        fun provideBookmarkDao(database: BookmarksDatabase): BookmarkDao =
                database.categoryDao

        companion object
}
