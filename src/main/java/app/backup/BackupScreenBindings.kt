package app.backup

import androidx.lifecycle.SavedStateHandle
import app.backup2.BookmarksBackupStore
import app.backup2.BookmarksImporter
import app.home2.DashboardBindings
import app.json.JsonParser
import app.pairing.PairDeviceGuideProvider
import app.usage.ModuleUsageTracker
import com.zalrozo.backup.restore.ui.ui.add_device.AddDeviceViewModel
import com.zalrozo.backup.restore.ui.ui.desktop.guide.PairDeviceGuideViewModel
import com.zalrozo.backup.restore.ui.ui.desktop.pair.PairDeviceViewModel
import transfer.EngineBindings
import com.zalrozo.backup.restore.ui.ui.processing.ProcessingViewModel
import com.zalrozo.backup.restore.ui.ui.restore.local.bookmarks.RestoreBookmarksViewModel
import com.zalrozo.backup.restore.ui.ui.restore.local.contacts.RestoreContactsViewModel
import download.FileDownloader
import json.MoshiJsonParser
import app.backup.ui.BackupOptionsProvider
import app.backup.ui2.BackupItemsFactory
import app.backup3.BackupItemsProvider
import app.home2.HomeBindings
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.fileimport.DirectoryProvider
import app.fileimport.FileManager
import app.fileimport.SharedFileProvider
import app.files.FileUtil
import app.nav.common.BackupDialogFactory
import app.permission3.PermissionBindings
import app.share.ActivityNavigator
import app.share.FileSharer
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.backup.restore.ui.activity.BackupActivity
import com.zalrozo.backup.restore.ui.ui.backup_and_restore.BackupAndRestoreViewModel
import com.zalrozo.backup.restore.ui.ui.devices.DevicesViewModel
import com.zalrozo.backup.restore.ui.ui.menu.MenuViewModel
import com.zalrozo.backup.restore.ui.ui.type.ModuleSelectionViewModel
import pd.DeviceUiMapper
import session.UserSessionStore
import strings.StringResource
import app.format3.DateFormatterImpl
import app.paireddevice.PairedDeviceDialogs
import com.zalrozo.backup.restore.ui.ui.desktop.detected.DeviceDetectedViewModel
import com.zalrozo.backup.restore.ui.ui.desktop.paired.PairedDeviceViewModel
import devicedetected.DeviceDialogHelper
import com.zalrozo.backup.restore.ui.ui.desktop.selection.BackupFilesSelectionViewModel
import com.zalrozo.backup.restore.ui.ui.desktop.sending.BackupSendingViewModel
import com.zalrozo.backup.restore.ui.ui.desktop.selection_confirmation.BackupFilesSelectionConfirmationViewModel
import com.zalrozo.backup.restore.ui.ui.desktop.selection_confirmation.DialogConfigurationFactory
import osversion.OsVersionChecker
import showcase.ShowCaseChecker

/** How the component builds the backup screens: BackupActivity's fields and the screens' view models. */
object BackupScreenBindings {

    /** BackupActivity's fields: the permission screens, the signed-in profile and the file sharer. */
    @JvmStatic
    fun inject(activity: BackupActivity, component: AppSingletonComponent) {
        activity.permissionScreenProvider = PermissionBindings.screenProvider()
        activity.appSecrets = UserSessionStore(component.keyValueStore())
        val directories = DirectoryProvider(activity)
        activity.fileNavigator = FileSharer(activity, DispatcherProvider(),
            SharedFileProvider(activity, directories, FileManager(directories, FileUtil()), FileUtil(), component.errorReporter()),
            ActivityNavigator(activity))
    }

    @JvmStatic
    fun menuViewModel(component: AppSingletonComponent): MenuViewModel {
        val subscriptions = (component.application() as App).subscriptionRepository
        return MenuViewModel(BackupOptionsProvider(StringResource(component.context()), subscriptions, component.experiments()),
            subscriptions, BackupDialogFactory(StringResource(component.context())), component.keyValueStore())
    }

    @JvmStatic
    fun moduleSelectionViewModel(component: AppSingletonComponent, handle: SavedStateHandle) = ModuleSelectionViewModel(handle,
        UserSessionStore(component.keyValueStore()), BackupItemsFactory(StringResource(component.context())),
        BackupDialogFactory(StringResource(component.context())))

    @JvmStatic
    fun backupAndRestoreViewModel(component: AppSingletonComponent, handle: SavedStateHandle) = BackupAndRestoreViewModel(handle,
        BackupItemsProvider(StringResource(component.context())),
        PermissionBindings.permissionManager(component.context(), component.appConfiguration()))

    @JvmStatic
    fun devicesViewModel(component: AppSingletonComponent, handle: SavedStateHandle) = DevicesViewModel(handle,
        PermissionBindings.permissionManager(component.context(), component.appConfiguration()),
        BackupDialogFactory(StringResource(component.context())), BackupBindings.desktopApi(component),
        UserSessionStore(component.keyValueStore()), component.deviceInfoProvider(), HomeBindings.appPreferences(component),
        DeviceUiMapper(component.bytesFormatter()))

    @JvmStatic
    fun addDeviceViewModel(handle: SavedStateHandle) = AddDeviceViewModel(handle)

    @JvmStatic
    fun pairDeviceGuideViewModel(component: AppSingletonComponent) =
        PairDeviceGuideViewModel(PairDeviceGuideProvider(StringResource(component.context()), component.deviceInfoProvider()))

    @JvmStatic
    fun restoreContactsViewModel(component: AppSingletonComponent) = RestoreContactsViewModel(
        DashboardBindings.contactCleanupRepository(component),
        PermissionBindings.permissionManager(component.context(), component.appConfiguration()),
        BackupDialogFactory(StringResource(component.context())))

    @JvmStatic
    fun restoreBookmarksViewModel(component: AppSingletonComponent) =
        RestoreBookmarksViewModel(BackupDialogFactory(StringResource(component.context())), bookmarksStore(component))

    @JvmStatic
    fun processingViewModel(component: AppSingletonComponent, handle: SavedStateHandle) = ProcessingViewModel(
        component.context(), DispatcherProvider(), StringResource(component.context()), ModuleUsageTracker(component.keyValueStore()),
        DashboardBindings.contactCleanupRepository(component), bookmarksStore(component),
        PermissionBindings.permissionManager(component.context(), component.appConfiguration()),
        FileDownloader(component.context(), component.coreApiService(), DispatcherProvider()),
        BookmarksImporter(BackupBindings.bookmarks(component)), BackupDialogFactory(StringResource(component.context())),
        BackupBindings.desktopApi(component), UserSessionStore(component.keyValueStore()), JsonParser.MoshiParser(component.moshi()), handle)

    /** The bookmarks backup files: written from the app's bookmarks, listed and read back. */
    private fun bookmarksStore(component: AppSingletonComponent) = BookmarksBackupStore(component.context(),
        BackupBindings.bookmarks(component), MoshiJsonParser(component.moshi()), DispatcherProvider())

    @JvmStatic
    fun pairDeviceViewModel(component: AppSingletonComponent) = PairDeviceViewModel(
        PermissionBindings.permissionManager(component.context(), component.appConfiguration()), StringResource(component.context()),
        EngineBindings.network(component), EngineBindings.networkState(component), BackupBindings.desktopApi(component),
        component.deviceInfoProvider())

    @JvmStatic
    fun deviceDetectedViewModel(component: AppSingletonComponent, handle: SavedStateHandle) = DeviceDetectedViewModel(handle,
        component.keyValueStore(), BackupBindings.desktopApi(component), component.deviceInfoProvider(), EngineBindings.network(component),
        DeviceDialogHelper(StringResource(component.context())))

    @JvmStatic
    fun pairedDeviceViewModel(component: AppSingletonComponent, handle: SavedStateHandle) = PairedDeviceViewModel(handle,
        BackupBindings.desktopApi(component), EngineBindings.network(component), app.share.ShareBindings.activations(component),
        component.appConfiguration(), component.dataSenderRepository(), PairedDeviceDialogs(StringResource(component.context())),
        DateFormatterImpl(object : datetime.DateTimeProvider {}), component.keyValueStore(), component.deviceInfoProvider(),
        network.retry.NetworkRetry())

    /** The files picked for the desktop backup: the phone's pictures, videos, audio, files and apps, kept in the transfer session. */
    @JvmStatic
    fun backupFilesSelectionViewModel(component: AppSingletonComponent, handle: SavedStateHandle): BackupFilesSelectionViewModel {
        val context = component.context()
        val directories = DirectoryProvider(context)
        val files = FileManager(directories, FileUtil())
        val resolver = data.resolver.ContentResolverImpl(context)
        val media = app.repository.MediaFileLoader(app.media3.MediaFileRepository(context, resolver, OsVersionChecker()),
            app.fileimport.FileImporter(DispatcherProvider(), resolver, files), DispatcherProvider(), app.files3.MimeTypeFileResolver(),
            SharedFileProvider(context, directories, files, FileUtil(), component.errorReporter()))
        val apps = app.media3.InstalledAppRepository(context.packageManager, DispatcherProvider(),
            k10.ApplicationVendorChecker(context.packageManager), OsVersionChecker())
        return BackupFilesSelectionViewModel(handle, PermissionBindings.permissionManager(context, component.appConfiguration()),
            StringResource(context), component.eventTracker(), app.transfer4.MediaContentRepository(media, DispatcherProvider(), apps),
            component.transferSession(), DispatcherProvider(), ShowCaseChecker(context), component.bytesFormatter())
    }

    /** The selection's review: its files hashed and offered to the desktop, and the remote backup's storage credits. */
    @JvmStatic
    fun backupFilesSelectionConfirmationViewModel(component: AppSingletonComponent, handle: SavedStateHandle): BackupFilesSelectionConfirmationViewModel {
        val app = component.application() as App
        val strings = StringResource(component.context())
        return BackupFilesSelectionConfirmationViewModel(handle, component.eventTracker(), DispatcherProvider(), component.transferSession(),
            strings, app.inAppPurchase, app.subscriptionRepository, component.eventTracker(),
            PurchasedStorageAdapter(zenrero.SubscriptionStoreImpl(component.keyValueStore())), component.bytesFormatter(),
            DialogConfigurationFactory(strings), component.dataSenderRepository(), component.deviceInfoProvider(), component.keyValueStore(),
            BackupBindings.desktopApi(component), network.retry.NetworkRetry(), dialogs.DialogProvider(strings))
    }

    /** The backup's sending to the desktop: the confirmed files sent, with the backup's own dialogs. */
    @JvmStatic
    fun backupSendingViewModel(component: AppSingletonComponent, handle: SavedStateHandle): BackupSendingViewModel {
        val context = component.context()
        val strings = StringResource(context)
        return BackupSendingViewModel(handle, component.dataSenderRepository(), app.migration.mapper.MediaContentMapper(),
            component.transferSession(), component.transferSession(), strings, component.eventTracker(), DispatcherProvider(),
            component.bytesFormatter(), PermissionBindings.permissionManager(context, component.appConfiguration()),
            app.backup.dialog.BackupDialogProvider(strings), component.packetDataHolder(), HomeBindings.eventsUploader(component),
            ShowCaseChecker(context), remote.RemoteStorageRepository(),
            app.fileimport.SystemClipboard(context.getSystemService(android.content.ClipboardManager::class.java)!!),
            component.keyValueStore(), BackupBindings.desktopApi(component), component.deviceInfoProvider(),
            PurchasedStorageAdapter(zenrero.SubscriptionStoreImpl(component.keyValueStore())))
    }
}
