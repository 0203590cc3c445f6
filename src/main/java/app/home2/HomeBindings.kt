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

    @JvmStatic
    fun menuViewModel(component: AppSingletonComponent) =
        MenuViewModel(SettingsMenuProvider(StringResource(component.application()), component.experiments()))

    /** The form's message, e-mail and logs go to the backend's feedback endpoint. */
    @JvmStatic
    fun feedbackViewModel(component: AppSingletonComponent): FeedbackViewModel {
        val app = component.application()
        val configuration = component.appConfiguration()
        val devices = AndroidDeviceInfoProvider(app, OsVersionChecker())
        val logs = LogFileManager(app, DateFormatterImpl(object : datetime.DateTimeProvider {}), devices, configuration, DispatcherProvider())
        val backend = RemoteDataSource(component.coreApiService(), FeedbackMapper(), FeedbackOnly, FeedbackOnly, configuration,
            DispatcherProvider(), JsonParser.MoshiParser())
        val reporter = FeedbackReporter(devices, configuration, backend,
            AppPreferences(app, component.keyValueStore(), app.packageManager, configuration), logs)
        return FeedbackViewModel(StringResource(app), DispatcherProvider(), reporter, FeedbackDialogs2(StringResource(app)),
            RuleInputValidator())
    }

    /** The feedback form sends feedback only; events and configuration (EventMapper, ConfigurationMapper) are not its calls. */
    private object FeedbackOnly : QueryBuilder, RequestPreprocessor {
        private fun notHere(): Nothing = throw UnsupportedOperationException("the feedback form sends feedback only")
        override fun buildQuery(rawParams: MutableList<Any?>?): String = notHere()
        override fun applyFilter(currentQuery: Result2?): Result2 = notHere()
        override fun distinctItems(sortedItems: MutableList<Any?>?): MutableList<Any?> = notHere()
        override fun prepareRequest(request: NetworkRequest<*>?): NetworkRequest<*> = notHere()
        override fun finalizeRequest(request: NetworkRequest<*>?): NetworkRequest<*>? = notHere()
    }
}
