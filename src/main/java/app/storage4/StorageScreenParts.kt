package app.storage4

import app.biometric.BiometricAuthenticator
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.fileimport.DirectoryProvider
import app.fileimport.FileImporter
import app.fileimport.FileManager
import app.fileimport.ShareIntentFactory
import app.fileimport.SharedFileProvider
import app.files.FileUtil
import app.gallery.analysis.InMemoryFileRepo
import app.gallery.analysis.MediaFileRepository
import app.gallery.analysis.SafeStorageManager
import app.permission3.PermissionBindings
import app.setuplock.SetupLockDialogProvider
import app.setuplock.SetupLockViewModel
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import data.resolver.ContentResolverImpl
import strings.StringResource

/** What the storage cleaner's media screens' view models share, built from the app's singletons for one view model. */
internal class StorageScreenParts(c: AppSingletonComponent) {
    val context = c.context()
    val strings = StringResource(context)
    val lock = SetupLockViewModel(BiometricAuthenticator(context), SetupLockDialogProvider(strings), strings)
    val session = InMemoryFileRepo()
    val files = MediaFileRepository(context, c.bytesFormatter(), DispatcherProvider(), c.appConfiguration(), strings)
    val mover = SafeStorageManager(context, c.clutterFlyCore(), session, files)
    val directories = DirectoryProvider(context)
    private val fileManager = FileManager(directories, FileUtil())
    val sharing = ShareIntentFactory(context, SharedFileProvider(context, directories, fileManager, FileUtil(), c.errorReporter()),
        c.appConfiguration(), strings, DispatcherProvider(), FileImporter(DispatcherProvider(), ContentResolverImpl(context), fileManager))
    val subscriptions = (context.applicationContext as App).subscriptionRepository
    val permissions = PermissionBindings.permissionManager(context, c.appConfiguration())
    val usage = ModuleUsageTracker(c.keyValueStore())
}
