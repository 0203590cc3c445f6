package app.home2

import app.backup.RemoteDataSource
import app.config2.BannerBaseBindings
import app.feedback3.FeedbackBinder
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.dashboard.activities.feedback.FeedbackActivity
import com.zalrozo.beam.dashboard.activities.home.HomeActivity
import app.device.AndroidDeviceInfoProvider
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.feedback2.FeedbackReporter
import app.feedback3.FeedbackDialogs2
import app.format3.DateFormatterImpl
import app.json.JsonParser
import app.logging3.LogFileManager
import app.mapper.ConfigurationMapper
import app.mapper.FeedbackMapper
import app.mapper.QueryBuilder
import app.mapper.RequestPreprocessor
import app.result.Result2
import com.zalrozo.common.util.NetworkRequest
import app.messaging.MessagingProvider
import app.notification.SmartNotificationScheduler
import app.permission3.PermissionBindings
import app.usage.AppPreferences
import com.zalrozo.beam.dashboard.activities.feedback.FeedbackViewModel
import com.zalrozo.beam.dashboard.activities.home.HomeViewModel
import com.zalrozo.beam.dashboard.ui.menu.MenuViewModel
import device.status.DeviceStatusProvider
import device.storage.StorageInfoViewModel
import download.FileDownloader
import experiment.ExperimentManager
import osversion.OsVersionChecker
import session.UserSessionStore
import settings.menu.SettingsMenuProvider
import strings.StringResource
import validation.RuleInputValidator
import app.format3.ByteSizeFormatterImpl
import app.settings.ui.SettingsDataProvider
import com.zalrozo.beam.dashboard.ui.setting.SettingsViewModel
import ads.AdRepository
import ads.storage.DefaultItemMapper
import ads.storage.UuidIdProvider
import androidx.room.Room
import app.ads4.AdBlockLimiter
import app.mapper.EventMapper
import app.repository5.CleanupRepository
import app.scanner2.ScannerHost
import app.time.SystemClock2
import backend.BackendEventsUploader
import backend.StoredEventsUploader
import com.zalrozo.beam.core.util.backend.database.EventDatabase
import eventitem.EventItemRepository
import java.util.WeakHashMap
import json.MoshiJsonParser

/** What the component hands home's view models: home itself, its menu, and the feedback form. */
object HomeBindings {

    /** Home's fields: the configuration, analytics, the permission screen the features take and the full-screen ads. */
    @JvmStatic
    fun inject(home: HomeActivity) {
        val component = (home.application as App).component as AppSingletonComponent
        HomeActivityFieldInjector.injectApplicationConfiguration(home, component.appConfiguration())
        HomeActivityFieldInjector.injectEventLogger(home, component.analyticsTracker())
        HomeActivityFieldInjector.injectPermissionScreenProvider(home, PermissionBindings.screenProvider())
        HomeActivityFieldInjector.injectFullScreenAdManager(home, BannerBaseBindings.fullScreenAdManager(home))
        HomeActivityFieldInjector.injectAppPreferences(home, adRepository(home))
    }

    /** The ad repository a screen's view models take: the configuration's module ads, shown within the ad limit. */
    @JvmStatic
    fun adRepository(activity: android.app.Activity): ScannerHost {
        val component = (activity.application as App).component as AppSingletonComponent
        return AdRepository(BannerBaseBindings.fullScreenAdManager(activity), AdBlockLimiter(component.keyValueStore(), SystemClock2()))
            .also { it.attach(activity) }
    }

    private val eventDatabases = WeakHashMap<AppSingletonComponent, EventDatabase>()

    /** The analytics events that wait in the events database for the backend. */
    @JvmStatic
    fun eventRepository(component: AppSingletonComponent): CleanupRepository {
        val database = synchronized(eventDatabases) {
            eventDatabases.getOrPut(component) {
                Room.databaseBuilder(component.context(), EventDatabase::class.java, "events-database")
                    .addMigrations(EventDatabase.MIGRATION_1_2).build()
            }
        }
        return EventItemRepository(database.eventDao(), DefaultItemMapper(UuidIdProvider(), object : datetime.DateTimeProvider {}))
    }

    /** Sends the stored events to the backend's ads logger. */
    @JvmStatic
    fun eventsUploader(component: AppSingletonComponent): BackendEventsUploader {
        val configuration = component.appConfiguration()
        val backend = RemoteDataSource(component.coreApiService(), FeedbackMapper(), EventMapper(MoshiJsonParser(component.moshi())),
            EventsOnly, configuration, DispatcherProvider(), JsonParser.MoshiParser())
        return StoredEventsUploader(eventRepository(component), backend, configuration,
            AndroidDeviceInfoProvider(component.application(), OsVersionChecker()))
    }

    @JvmStatic
    fun inject(feedback: FeedbackActivity) {
        FeedbackBinder.bindHelper(feedback, ((feedback.application as App).component as AppSingletonComponent).appConfiguration())
    }

    /** The notification panel the quick-action setting shows, scheduled on WorkManager. */
    @JvmStatic
    fun notificationPanel(component: AppSingletonComponent): app.notification.NotificationPanel {
        val app = component.application()
        return SmartNotificationScheduler(app, StorageInfoViewModel(app, DeviceStatusProvider(app)),
            component.experiments() as ExperimentManager, component.keyValueStore())
    }

    @JvmStatic
    fun homeViewModel(component: AppSingletonComponent): HomeViewModel {
        val app = component.application()
        val storage = component.keyValueStore()
        return HomeViewModel(storage, notificationPanel(component),
            PermissionBindings.permissionManager(app, component.appConfiguration()), MessagingProvider.provideMessaging(),
            SubscriptionOnboardingStore(storage), component.analyticsTracker(), UserSessionStore(storage), component.accountApi(),
            DispatcherProvider(), FileDownloader(app, component.coreApiService(), DispatcherProvider()))
    }

    /** The settings: its switches and figures, the quick-action panel it turns on and off. */
    @JvmStatic
    fun settingsViewModel(component: AppSingletonComponent, savedStateHandle: androidx.lifecycle.SavedStateHandle): SettingsViewModel {
        val app = component.application()
        val permissions = PermissionBindings.permissionManager(app, component.appConfiguration())
        val storage = component.keyValueStore()
        return SettingsViewModel(SettingsDataProvider(permissions, StringResource(app), OsVersionChecker(), storage), savedStateHandle,
            OsVersionChecker(), permissions, component.appConfiguration(), notificationPanel(component), storage,
            zenrero.SubscriptionStoreImpl(storage), ByteSizeFormatterImpl())
    }

    @JvmStatic
    fun menuViewModel(component: AppSingletonComponent) =
        MenuViewModel(SettingsMenuProvider(StringResource(component.application()), component.experiments()))

    /** The form's message, e-mail and logs go to the backend's feedback endpoint. */
    @JvmStatic
    fun feedbackViewModel(component: AppSingletonComponent): FeedbackViewModel {
        val app = component.application()
        val reporter = feedbackReporter(component, logFileManager(component))
        return FeedbackViewModel(StringResource(app), DispatcherProvider(), reporter, FeedbackDialogs2(StringResource(app)),
            RuleInputValidator())
    }

    /** The app's log file, which the feedback form attaches. */
    @JvmStatic
    fun logFileManager(component: AppSingletonComponent): LogFileManager = LogFileManager(component.application(),
        DateFormatterImpl(object : datetime.DateTimeProvider {}), AndroidDeviceInfoProvider(component.application(), OsVersionChecker()),
        component.appConfiguration(), DispatcherProvider())

    @JvmStatic
    fun appPreferences(component: AppSingletonComponent): AppPreferences {
        val app = component.application()
        return AppPreferences(app, component.keyValueStore(), app.packageManager, component.appConfiguration())
    }

    @JvmStatic
    fun feedbackReporter(component: AppSingletonComponent, logs: LogFileManager): FeedbackReporter {
        val configuration = component.appConfiguration()
        val backend = RemoteDataSource(component.coreApiService(), FeedbackMapper(), FeedbackOnly, ConfigurationMapper(), configuration,
            DispatcherProvider(), JsonParser.MoshiParser())
        return FeedbackReporter(AndroidDeviceInfoProvider(component.application(), OsVersionChecker()), configuration, backend,
            appPreferences(component), logs)
    }

    /** The uploader sends events only; the configuration is the splash's call. */
    private object EventsOnly : RequestPreprocessor {
        private fun notHere(): Nothing = throw UnsupportedOperationException("the events uploader sends events only")
        override fun prepareRequest(request: NetworkRequest<*>?): NetworkRequest<*> = notHere()
        override fun finalizeRequest(request: NetworkRequest<*>?): NetworkRequest<*>? = notHere()
    }

    /** The feedback form and the dashboard send feedback and load the configuration; events (EventMapper) are not their calls. */
    private object FeedbackOnly : QueryBuilder, RequestPreprocessor {
        private fun notHere(): Nothing = throw UnsupportedOperationException("the feedback form sends feedback only")
        override fun buildQuery(rawParams: MutableList<Any?>?): String = notHere()
        override fun applyFilter(currentQuery: Result2?): Result2 = notHere()
        override fun distinctItems(sortedItems: MutableList<Any?>?): MutableList<Any?> = notHere()
        override fun prepareRequest(request: NetworkRequest<*>?): NetworkRequest<*> = notHere()
        override fun finalizeRequest(request: NetworkRequest<*>?): NetworkRequest<*>? = notHere()
    }
}
