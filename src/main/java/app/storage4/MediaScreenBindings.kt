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
import app.help.HowToProvider
import app.media7.DefaultFoldersDataSource
import app.permission3.PermissionBindings
import app.setuplock.SetupLockDialogProvider
import app.setuplock.SetupLockViewModel
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.melnolia.presentation.media_groups.JalneRoVM
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListVM
import osversion.OsVersionChecker
import showcase.ShowCaseChecker
import strings.StringResource

/** The storage cleaner's media list and media groups view models, built from the app's singletons. */
object MediaScreenBindings {

    @JvmStatic
    fun viewModelTypes(): List<Class<*>> = listOf(MediaListVM::class.java, JalneRoVM::class.java)

    @JvmStatic
    fun viewModel(c: AppSingletonComponent, type: Class<*>, handle: SavedStateHandle): Any {
        val context = c.context()
        val strings = StringResource(context)
        val lock = SetupLockViewModel(BiometricAuthenticator(context), SetupLockDialogProvider(strings), strings)
        val session = InMemoryFileRepo()
        val mover = SafeStorageManager(context, c.clutterFlyCore(), session,
            MediaFileRepository(context, c.bytesFormatter(), DispatcherProvider(), c.appConfiguration(), strings))
        val directories = app.fileimport.DirectoryProvider(context)
        val files = app.fileimport.FileManager(directories, app.files.FileUtil())
        val sharing = ShareIntentFactory(context, SharedFileProvider(context, directories, files, app.files.FileUtil(), c.errorReporter()),
            c.appConfiguration(), strings, DispatcherProvider(), FileImporter(DispatcherProvider(), data.resolver.ContentResolverImpl(context), files))
        val subscriptions = (context.applicationContext as App).subscriptionRepository
        val permissions = PermissionBindings.permissionManager(context, c.appConfiguration())
        val usage = ModuleUsageTracker(c.keyValueStore())
        return when (type) {
            MediaListVM::class.java -> MediaListVM(handle, c.clutterFlyCore(), permissions, MediaStoreRequestFactory(context), strings,
                c.eventTracker(), CloneBindings.adRepository(c), DispatcherProvider(), OsVersionChecker(), c.keyValueStore(),
                c.bytesFormatter(), subscriptions, c.experiments(), usage, ShowCaseChecker(context), HowToProvider(strings), sharing,
                DialogConfigurations(strings), session, mover, DefaultFoldersDataSource(strings), lock)
            JalneRoVM::class.java -> JalneRoVM(handle, strings, c.clutterFlyCore(), permissions, MediaStoreRequestFactory(context),
                DispatcherProvider(), c.eventTracker(), CloneBindings.adRepository(c), OsVersionChecker(), c.keyValueStore(),
                c.bytesFormatter(), ShowCaseChecker(context), HowToProvider(strings), subscriptions, c.experiments(), usage, sharing,
                DialogConfigurations(strings), session, mover, lock)
            else -> throw IllegalArgumentException("No media screen view model $type")
        }
    }
}
