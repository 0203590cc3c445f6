package app.storage4

import androidx.lifecycle.SavedStateHandle
import app.biometric.BiometricAuthenticator
import app.clone.CloneBindings
import app.components.DialogConfigurations
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.fileimport.FileImporter
import app.fileimport.ShareIntentFactory
import app.fileimport.SharedFileProvider
import app.files.MediaStoreRequestFactory
import app.gallery.analysis.InMemoryFileRepo
import app.gallery.analysis.MediaFileRepository
import app.gallery.analysis.SafeStorageManager
import app.permission3.PermissionBindings
import app.setuplock.SetupLockDialogProvider
import app.setuplock.SetupLockViewModel
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.melnolia.presentation.all_media.media.AllMediaViewModel
import com.zalrozo.beam.melnolia.presentation.all_media.other.OtherMediaViewModel
import data.resolver.ContentResolverImpl
import download.tabs.MediaGroupRepository
import osversion.OsVersionChecker
import strings.StringResource

/** The storage cleaner's all-media and other-media view models, built from the app's singletons. */
object AllMediaBindings {

    @JvmStatic
    fun viewModelTypes(): List<Class<*>> = listOf(AllMediaViewModel::class.java, OtherMediaViewModel::class.java)

    @JvmStatic
    fun viewModel(c: AppSingletonComponent, type: Class<*>, handle: SavedStateHandle): Any {
        val context = c.context()
        val strings = StringResource(context)
        val lock = SetupLockViewModel(BiometricAuthenticator(context), SetupLockDialogProvider(strings), strings)
        val session = InMemoryFileRepo()
        val files = MediaFileRepository(context, c.bytesFormatter(), DispatcherProvider(), c.appConfiguration(), strings)
        val mover = SafeStorageManager(context, c.clutterFlyCore(), session, files)
        val directories = app.fileimport.DirectoryProvider(context)
        val fileManager = app.fileimport.FileManager(directories, app.files.FileUtil())
        val sharing = ShareIntentFactory(context, SharedFileProvider(context, directories, fileManager, app.files.FileUtil(), c.errorReporter()),
            c.appConfiguration(), strings, DispatcherProvider(), FileImporter(DispatcherProvider(), ContentResolverImpl(context), fileManager))
        val subscriptions = (context.applicationContext as App).subscriptionRepository
        val permissions = PermissionBindings.permissionManager(context, c.appConfiguration())
        val usage = ModuleUsageTracker(c.keyValueStore())
        return when (type) {
            AllMediaViewModel::class.java -> AllMediaViewModel(handle, context, c.clutterFlyCore(), permissions, MediaStoreRequestFactory(context),
                strings, c.eventTracker(), CloneBindings.adRepository(c), DispatcherProvider(), OsVersionChecker(), c.keyValueStore(),
                c.bytesFormatter(), subscriptions, c.experiments(), usage, sharing, DialogConfigurations(strings), session, mover, lock)
            OtherMediaViewModel::class.java -> OtherMediaViewModel(handle, c.clutterFlyCore(), permissions, MediaStoreRequestFactory(context),
                strings, c.eventTracker(), CloneBindings.adRepository(c), DispatcherProvider(), OsVersionChecker(), c.keyValueStore(),
                c.bytesFormatter(), subscriptions, c.experiments(), usage, sharing, DialogConfigurations(strings), session, mover,
                MediaGroupRepository(context), files, ContentResolverImpl(context), lock)
            else -> throw IllegalArgumentException("No all-media view model $type")
        }
    }
}
