package contacts

import ad.controller.AdAnalyticsEvent
import ad.controller.FullScreenAdManager
import ads.AdRepository
import android.content.Context
import android.telephony.TelephonyManager
import androidx.lifecycle.SavedStateHandle
import app.ads4.AdBlockLimiter
import app.backup.menu.BackupDialogFactory
import app.backup.menu.BackupMenuItems
import app.backup.restore.DialogFactory
import app.cleanup.ui.CleanUpTypeProvider
import app.cleanup.ui.IntroItemsProvider
import app.contacts.home.StringHomeFeatureProvider
import app.contacts2.ContactHelpSteps
import app.device.TelephonyInfoProvider
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.home2.DashboardBindings
import app.incomplete.cleanup.MissingFieldsProvider
import app.media3.ReminderTimestampStore
import app.permission3.PermissionBindings
import app.repository2.CallLogDataSource
import app.scanner2.ScannerHost
import app.share.ActivityNavigator
import app.time.SystemClock2
import app.usage.ModuleUsageTracker
import app.velritia.ui.MergeOptionsProvider
import calllog.DeviceCallLogs
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.contactscleaner.activity.ContactsCleanerActivity
import com.zalrozo.beam.contactscleaner.activity.ContactsCleanerViewModel
import com.zalrozo.beam.contactscleaner.ui.analyzing.AnalyzingViewModel
import com.zalrozo.beam.contactscleaner.ui.backuprestore.backupmenu.BackupAndRestoreViewModel
import com.zalrozo.beam.contactscleaner.ui.backuprestore.restore.ShowBackupListViewModel
import com.zalrozo.beam.contactscleaner.ui.consent.ConsentViewModel
import com.zalrozo.beam.contactscleaner.ui.contacts.ContactListViewModel
import com.zalrozo.beam.contactscleaner.ui.main.MainViewModel
import com.zalrozo.beam.contactscleaner.ui.manual_cleanup.selection.ManualCleanupViewModel
import com.zalrozo.beam.contactscleaner.ui.manual_cleanup.sync_accounts.SyncAccountManualCleanupViewModel
import com.zalrozo.beam.contactscleaner.ui.merge_contacts.selection.MergeContactsViewModel
import com.zalrozo.beam.contactscleaner.ui.processing.ProcessingViewModel
import com.zalrozo.beam.contactscleaner.ui.remove_incomplete.selection.RemoveIncompleteViewModel
import com.zalrozo.beam.contactscleaner.viewmodel.ContactsFetcherViewModel
import data.resolver.ContentResolverImpl
import kotlinx.coroutines.Dispatchers
import showcase.ShowCaseChecker
import strings.StringResource

/** The contacts cleaner's activity fields and view models, built from the app's singletons (the cleaner's DI module). */
object ContactsCleanerBindings {

    @JvmStatic
    fun inject(activity: ContactsCleanerActivity) {
        activity.fullScreenAdManager = app.config2.BannerBaseBindings.fullScreenAdManager(activity)
        activity.permissionScreenProvider = PermissionBindings.screenProvider()
        activity.screenNavigator = ActivityNavigator(activity)
    }

    private fun app(c: AppSingletonComponent) = c.context().applicationContext as App
    private fun strings(c: AppSingletonComponent) = StringResource(c.context())
    private fun usage(c: AppSingletonComponent) = ModuleUsageTracker(c.keyValueStore())
    private fun permissions(c: AppSingletonComponent) = PermissionBindings.permissionManager(c.context(), c.appConfiguration())
    private fun repository(c: AppSingletonComponent) = DashboardBindings.contactCleanupRepository(c)

    /** The cleaner's full-screen ads (interstitials of the CONTACTS module). */
    private fun ads(c: AppSingletonComponent): ScannerHost = AdRepository(FullScreenAdManager(DispatcherProvider(),
        app(c).subscriptionRepository, AdAnalyticsEvent(c.analyticsTracker()), app(c), c.keyValueStore(), c.analyticsTracker()),
        AdBlockLimiter(c.keyValueStore(), SystemClock2()))

    @JvmStatic
    fun viewModel(c: AppSingletonComponent, type: Class<*>, handle: SavedStateHandle): Any = when (type) {
        ContactsFetcherViewModel::class.java -> ContactsFetcherViewModel(repository(c), DispatcherProvider(), app(c), usage(c),
            c.keyValueStore(), permissions(c), strings(c), ReminderTimestampStore(c.keyValueStore()))
        ContactsCleanerViewModel::class.java -> ContactsCleanerViewModel(usage(c), permissions(c))
        ConsentViewModel::class.java -> ConsentViewModel(permissions(c), app(c).subscriptionRepository, c.experiments(), usage(c), strings(c))
        MainViewModel::class.java -> MainViewModel(repository(c), Dispatchers.IO, c.eventTracker(), StringHomeFeatureProvider(strings(c)),
            ads(c), usage(c), c.contactSyncState(), strings(c), c.experiments(), ReminderTimestampStore(c.keyValueStore()),
            DispatcherProvider(), permissions(c))
        ContactListViewModel::class.java -> ContactListViewModel(repository(c), c.eventTracker(), DispatcherProvider(), c.contactSyncState(),
            strings(c), permissions(c), app(c).subscriptionRepository, usage(c), c.experiments(), ContactHelpSteps(strings(c)),
            ShowCaseChecker(c.context()), callLogs(c), c.appConfiguration())
        ProcessingViewModel::class.java -> ProcessingViewModel(repository(c), c.contactSyncState(), ads(c), strings(c), handle, c.keyValueStore())
        AnalyzingViewModel::class.java -> AnalyzingViewModel(handle, c.contactSyncState())
        BackupAndRestoreViewModel::class.java -> BackupAndRestoreViewModel(repository(c), c.eventTracker(), ads(c), BackupMenuItems(strings(c)),
            BackupDialogFactory(strings(c)), app(c).subscriptionRepository, c.experiments(), usage(c))
        ShowBackupListViewModel::class.java -> ShowBackupListViewModel(ads(c), repository(c), permissions(c), DialogFactory(strings(c)),
            app(c).subscriptionRepository, c.experiments(), usage(c))
        ManualCleanupViewModel::class.java -> ManualCleanupViewModel(CleanUpTypeProvider(strings(c), IntroItemsProvider(strings(c))), ads(c),
            ShowCaseChecker(c.context()), c.contactSyncState())
        SyncAccountManualCleanupViewModel::class.java -> SyncAccountManualCleanupViewModel(repository(c), c.contactSyncState())
        RemoveIncompleteViewModel::class.java -> RemoveIncompleteViewModel(MissingFieldsProvider(strings(c)), c.contactSyncState())
        MergeContactsViewModel::class.java -> MergeContactsViewModel(MergeOptionsProvider(strings(c)), c.contactSyncState())
        else -> throw IllegalArgumentException("not a contacts cleaner view model: $type")
    }

    private fun callLogs(c: AppSingletonComponent): CallLogDataSource {
        val context = c.context()
        val telephony = TelephonyInfoProvider(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager,
            context.packageManager, context)
        return CallLogDataSource(DeviceCallLogs(telephony, permissions(c)), ContentResolverImpl(context))
    }
}
