package app.home2

import android.content.Context
import android.os.PowerManager
import android.telephony.TelephonyManager
import ads.AdRepository
import app.ads4.AdBlockLimiter
import app.backup.source.CalendarEventCounter
import app.backup.source.FileSizeByExtension
import app.backup.source.LineBackupFinder
import app.backup.source.MemoFileSource
import app.backup.source.MmsSource
import app.backup.source.SmsRepository2
import app.backup.source.WhatsAppMediaRepository
import app.backup2.BookmarkRepositoryImpl
import app.bookmarks.di.BookmarksModule
import app.bookmarks.mapping.BookmarkMapper
import app.bookmarks.mapping.CategoryMapper
import app.bookmarks.mapping.RandomUuidProvider
import ad.controller.AdAnalyticsEvent
import ad.controller.FullScreenAdManager
import app.dashboard.launch.AdConfigMapper
import app.feedback2.DashboardInteractor
import datetime.DateTimeProvider
import app.data.database.DefaultCategoryProvider
import app.device.TelephonyInfoProvider
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.files.FileUtil
import app.fileimport.DirectoryProvider
import app.format.SizeFormatter
import app.format3.ByteSizeFormatterImpl
import app.gallery.analysis.GalleryRepository
import app.intents.QrCodeRepository
import app.media3.ContactCounter
import app.media3.InstalledAppRepository
import app.media3.MediaFileRepository
import app.media3.ReminderTimestampStore
import app.media4.MediaEntityMapper
import app.media4.MediaGrouper
import app.packages.PackageChecker
import app.permission3.PermissionBindings
import app.provider.CategoryDaoProvider
import app.repository2.CallLogDataSource
import app.repository2.ScreenSettingsSource
import app.settings.FlagPreferencesRepository
import app.shareintent.DefaultSmsHandler
import app.shareintent.SmsRoleManager
import app.storage.StorageSizeProvider
import app.time.SystemClock2
import calllog.DeviceCallLogs
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.bookmarks.engine.internal.database.BookmarksDatabase
import data.resolver.ContentResolverImpl
import k10.ApplicationVendorChecker
import media.MediaRepository
import osversion.OsVersionChecker
import similar.SimilarImageRepository
import strings.StringResource
import theme.color.ColorResolver
import app.dashboard.home.ModuleListProvider
import app.fileimport.WakeLockManager
import app.format2.ByteUnit
import com.zalrozo.beam.dashboard.ui.home.DashboardViewModel
import java.util.WeakHashMap
import app.contacts.ContactWriter
import app.contacts.InternalByteStore
import app.contacts.MoshiJsonConverter
import app.contacts.ContentResolverWrapper as ContactsResolverImpl
import app.contacts.backup.AutomaticContactsBackup
import app.contacts.backup.BackupRestoreManager
import app.contacts.backup.RawContactRestorer
import app.contacts.cleanup.ContactCleanupRepository
import app.imaging.BitmapScaler
import app.migration.sync.ContactSyncer
import appinfo.ContactDataStore
import app.transfer.TransferRepository as PendingApplications

/** What the component hands the home dashboard's view model: its tiles and cards and the figures behind them. */
object DashboardBindings {

    /** The gallery's recent, similar and grouped media, read from the media database. */
    @JvmStatic
    fun fileFlowProvider(component: AppSingletonComponent): app.files.FileFlowProvider {
        val media = component.mediaDatabase().favoriteDao()
        return GalleryRepository(media, MediaEntityMapper(), MediaGrouper(), FlagPreferencesRepository(component.context()),
            SimilarImageRepository(media), MediaRepository(media), ByteSizeFormatterImpl())
    }

    private val bookmarkDatabases = WeakHashMap<AppSingletonComponent, BookmarksDatabase>()

    /** The bookmarks database, one a component (with its predefined categories). */
    @JvmStatic
    internal fun bookmarksDatabase(component: AppSingletonComponent): BookmarksDatabase = synchronized(bookmarkDatabases) {
        bookmarkDatabases.getOrPut(component) {
            lateinit var database: BookmarksDatabase
            database = BookmarksModule().provideBookmarksDatabase(component.context(),
                CategoryDaoProvider { BookmarksModule().provideCategoryDao(database) }, DefaultCategoryProvider())
            database
        }
    }

    /** How much each transferable category holds on this phone. */
    @JvmStatic
    fun spaceCalculator(component: AppSingletonComponent): app.space.SpaceCalculator {
        val context = component.context()
        val dispatchers = DispatcherProvider()
        val os = OsVersionChecker()
        val permissions = PermissionBindings.permissionManager(context, component.appConfiguration())
        val resolver = ContentResolverImpl(context)
        val directories = DirectoryProvider(context)
        val installs = PackageChecker(context, os)
        val telephony = TelephonyInfoProvider(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager,
            context.packageManager, context)
        val bookmarks = bookmarksDatabase(component)
        return StorageSizeProvider(dispatchers, os, permissions, ContactCounter(context, resolver),
            MediaFileRepository(context, resolver, os), LineBackupFinder(directories, installs, FileUtil()),
            MemoFileSource(component.deviceInfoProvider(), directories, FileUtil()),
            WhatsAppMediaRepository(directories, installs, FileUtil()), ScreenSettingsSource(context),
            SmsRepository2(resolver, telephony, os), MmsSource(resolver, telephony), CalendarEventCounter(resolver),
            CallLogDataSource(DeviceCallLogs(telephony, permissions), resolver), FileSizeByExtension(directories),
            InstalledAppRepository(context.packageManager, dispatchers, ApplicationVendorChecker(context.packageManager), os),
            BookmarkRepositoryImpl(dispatchers, BookmarksModule().provideCategoryDao(bookmarks), BookmarksModule().provideBookmarkDao(bookmarks),
                CategoryMapper(RandomUuidProvider()), BookmarkMapper(RandomUuidProvider())),
            QrCodeRepository(component.scannerDatabase()))
    }

    /** The contacts cleaner's data: the phone's contacts as the cleaner groups them, their backups and restores. */
    @JvmStatic
    fun contactCleanupRepository(component: AppSingletonComponent): ContactCleanupRepository {
        val context = component.context()
        val dispatchers = DispatcherProvider()
        val database = component.contactDatabase()
        val counter = ContactCounter(context, ContentResolverImpl(context))
        val writer = ContactWriter(context, ContactsResolverImpl(context, OsVersionChecker()), BitmapScaler())
        val restorer = RawContactRestorer(context, ContactDataStore(context, counter),
            PermissionBindings.permissionManager(context, component.appConfiguration()), database.getDuplicateDao(), dispatchers,
            ContactSyncer(writer, InternalByteStore(context), MoshiJsonConverter(component.moshi())))
        val backups = BackupRestoreManager(context, dispatchers, restorer)
        return ContactCleanupRepository(context, dispatchers, counter, database.getDuplicateDao(), database.getContactDao(), backups,
            AutomaticContactsBackup(backups), database, component.keyValueStore())
    }

    @JvmStatic
    fun dashboardViewModel(component: AppSingletonComponent): DashboardViewModel {
        val app = component.application() as App
        val storage = component.keyValueStore()
        val strings = StringResource(app)
        val colors = ColorResolver(app)
        val permissions = PermissionBindings.permissionManager(app, component.appConfiguration())
        val bytes = ByteSizeFormatterImpl()
        val limiter = AdBlockLimiter(storage, SystemClock2())
        val ads = AdRepository(FullScreenAdManager(DispatcherProvider(), app.subscriptionRepository, AdAnalyticsEvent(component.analyticsTracker()),
            app, storage, component.analyticsTracker()), limiter)
        val logs = HomeBindings.logFileManager(component)
        val backend = HomeBindings.feedbackReporter(component, logs)
        val preferences = HomeBindings.appPreferences(component)
        val purchased = zenrero.SubscriptionStoreImpl(storage)
        return DashboardViewModel(ModuleListProvider(strings, colors), fileFlowProvider(component), storage,
            SizeFormatter { size -> bytes.formatSize(size, ByteUnit.BYTES, containsSizeUnit = true) }, strings, colors,
            contactCleanupRepository(component), ads, limiter,
            WakeLockManager(app.getSystemService(Context.POWER_SERVICE) as PowerManager, component.appConfiguration()),
            DispatcherProvider(), HomeBindings.eventRepository(component), backend,
            spaceCalculator(component), PendingApplications { component.migrationDatabase().getApplicationDao().observeAll() },
            preferences, logs, app.subscriptionRepository, component.experiments(),
            HomeBindings.notificationPanel(component), permissions, HomeBindings.eventsUploader(component),
            purchased, DefaultSmsHandler(app, SmsRoleManager(app)),
            InstalledAppRepository(app.packageManager, DispatcherProvider(), ApplicationVendorChecker(app.packageManager), OsVersionChecker()),
            ReminderTimestampStore(storage),
            DashboardInteractor(preferences, app.subscriptionRepository, backend, AdConfigMapper(storage), ads,
                object : DateTimeProvider {}, purchased, component.analyticsTracker(), component.experiments()))
    }
}
