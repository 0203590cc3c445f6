/*
 * Declares the Room database with three abstract DAO properties, which BookmarksDatabase_Impl
 * supplies through lazily created instances.
 */
package com.zalrozo.bookmarks.engine.internal.database

import androidx.room.RoomDatabase as c0_2
import app.data.dao.BookmarkDao
import app.data.dao.CategoryDao
import app.data.dao.SearchDao

internal abstract class BookmarksDatabase : c0_2() {
    abstract val categoryDao: BookmarkDao
    abstract val bookmarkItemDao: CategoryDao
    abstract val backupDao: SearchDao
}
