/*
 * Room database for the scanner engine that hands out eleven data access objects, one per abstract
 * property, covering scans, codes, history, settings, backups, tags, favorites, exports,
 * categories, folders and sync. Callers reach stored data only through these getters on a built
 * instance.
 */
package com.zalrozo.scanner.engine.impl.database

import androidx.room.RoomDatabase
import dao.BackupDao
import dao.CategoryDao
import dao.CodeDao
import dao.ExportDao
import dao.FavoriteDao
import dao.FolderDao
import dao.HistoryDao
import dao.ScanDao
import dao.SettingsDao
import dao.SyncDao
import dao.TagDao

abstract class ScannerDatabase : RoomDatabase() {
    abstract val scanDao: ScanDao
    abstract val codeDao: CodeDao
    abstract val historyDao: HistoryDao
    abstract val settingsDao: SettingsDao
    abstract val backupDao: BackupDao
    abstract val tagDao: TagDao
    abstract val favoriteDao: FavoriteDao
    abstract val exportDao: ExportDao
    abstract val categoryDao: CategoryDao
    abstract val folderDao: FolderDao
    abstract val syncDao: SyncDao
}
