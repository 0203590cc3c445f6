/*
 * Builds one Room database in the app-wide Hilt component and hands out its DAO properties under
 * the repository and DAO interfaces that other classes inject. Hilt first creates ScannerDatabase
 * through provideScannerDatabase. Each other provider takes that single instance and returns one
 * of its properties, so every injected DAO here reads and writes the same database file.
 */
package app.di4

import android.content.Context

import androidx.room.Room as s_2

import app.database.dao.AppLinkRepository
import app.database.dao.CalendarEventRepository
import app.database.dao.EmailRepository
import app.database.dao.LocationRepository
import app.database.dao.PhoneNumberDao
import app.database.dao.QrCodeDao
import app.database.dao.SocialMediaLinkRepository
import app.database.dao.TextDataRepository
import app.database.dao.UrlRepository
import app.database.dao.VcardDao
import app.database.dao.WifiDataRepository

import com.zalrozo.scanner.engine.impl.database.ScannerDatabase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DaoProvider {
    @Provides
    @Singleton
    fun provideScannerDatabase(@ApplicationContext context: Context): ScannerDatabase {
        // Opens or creates "scanner_module.db" under the application context. If the stored schema
        // version has no migration path, the destructive fallback drops and recreates the tables
        // instead of failing, so stored rows are lost.
        return s_2.databaseBuilder(context, ScannerDatabase::class.java, "scanner_module.db")
            .fallbackToDestructiveMigration(true)
            .build()
    }


    /**
     * These DAO providers carry no scope, so Hilt may call them on each injection, but each one
     * only reads a property of the singleton database.
     */
    @Provides
    fun provideAppLinkRepository(db: ScannerDatabase): AppLinkRepository = db.scanDao

    @Provides
    fun provideCalendarEventRepository(db: ScannerDatabase): CalendarEventRepository = db.codeDao

    @Provides
    fun provideTextDataRepository(db: ScannerDatabase): TextDataRepository = db.exportDao

    @Provides
    fun provideVcardDao(db: ScannerDatabase): VcardDao = db.folderDao

    @Provides
    fun provideSocialMediaLinkRepository(db: ScannerDatabase): SocialMediaLinkRepository = db.favoriteDao

    @Provides
    fun provideLocationRepository(db: ScannerDatabase): LocationRepository = db.settingsDao

    @Provides
    fun provideUrlRepository(db: ScannerDatabase): UrlRepository = db.categoryDao

    @Provides
    fun provideEmailRepository(db: ScannerDatabase): EmailRepository = db.historyDao

    @Provides
    fun provideQrCodeDao(db: ScannerDatabase): QrCodeDao = db.tagDao

    @Provides
    fun providePhoneNumberDao(db: ScannerDatabase): PhoneNumberDao = db.backupDao

    @Provides
    fun provideWifiDataRepository(db: ScannerDatabase): WifiDataRepository = db.syncDao
}
