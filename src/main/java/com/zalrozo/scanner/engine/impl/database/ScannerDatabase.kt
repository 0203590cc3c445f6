package com.zalrozo.scanner.engine.impl.database

import androidx.room.RoomDatabase
import app.database.dao.PhoneNumberDao as BackupDao
import app.database.dao.UrlRepository as CategoryDao
import app.database.dao.CalendarEventRepository as CodeDao
import app.database.dao.TextDataRepository as ExportDao
import app.database.dao.SocialMediaLinkRepository as FavoriteDao
import app.database.dao.VcardDao as FolderDao
import app.database.dao.EmailRepository as HistoryDao
import app.database.dao.AppLinkRepository as ScanDao
import app.database.dao.LocationRepository as SettingsDao
import app.database.dao.WifiDataRepository as SyncDao
import app.database.dao.QrCodeDao as TagDao

/**
 * Room supplies the concrete subclass, so the class stays abstract. Each DAO is reached through
 * one of these abstract properties.
 */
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
