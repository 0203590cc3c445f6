package app.storage4

import androidx.lifecycle.SavedStateHandle
import app.biometric.BiometricAuthenticator
import app.clone.CloneBindings
import app.components.DialogConfigurations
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
import app.help.HowToProvider
import app.permission3.PermissionBindings
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.melnolia.presentation.details.MediaInformationVM
import com.zalrozo.beam.melnolia.presentation.details.files.FileInformationVM
import com.zalrozo.beam.melnolia.presentation.file_explorer.FileExplorerViewModel
import com.zalrozo.beam.melnolia.presentation.locked.LockVewModel
import com.zalrozo.beam.melnolia.presentation.trashed.TrashViewModel
import osversion.OsVersionChecker
import showcase.ShowCaseChecker
import strings.StringResource

/** The storage cleaner's vault, trash, file explorer and file/media information view models, built from the app's singletons. */
object VaultScreenBindings {

    @JvmStatic
    fun viewModelTypes(): List<Class<*>> = listOf(LockVewModel::class.java, TrashViewModel::class.java,
        FileExplorerViewModel::class.java, FileInformationVM::class.java, MediaInformationVM::class.java)

    @JvmStatic
    fun viewModel(c: AppSingletonComponent, type: Class<*>, handle: SavedStateHandle): Any {
        val context = c.context()
        val strings = StringResource(context)
        val files = MediaFileRepository(context, c.bytesFormatter(), DispatcherProvider(), c.appConfiguration(), strings)
        val directories = DirectoryProvider(context)
        val fileManager = FileManager(directories, FileUtil())
        val sharing = ShareIntentFactory(context, SharedFileProvider(context, directories, fileManager, FileUtil(), c.errorReporter()),
            c.appConfiguration(), strings, DispatcherProvider(), FileImporter(DispatcherProvider(), data.resolver.ContentResolverImpl(context), fileManager))
        val subscriptions = (context.applicationContext as App).subscriptionRepository
        val permissions = PermissionBindings.permissionManager(context, c.appConfiguration())
        val usage = ModuleUsageTracker(c.keyValueStore())
        return when (type) {
            LockVewModel::class.java -> LockVewModel(handle, c.clutterFlyCore(), permissions, strings, c.eventTracker(),
                CloneBindings.adRepository(c), DispatcherProvider(), OsVersionChecker(), c.keyValueStore(), c.bytesFormatter(),
                subscriptions, c.experiments(), usage, ShowCaseChecker(context), HowToProvider(strings), sharing, files, directories,
                DialogConfigurations(strings), InMemoryFileRepo())
            TrashViewModel::class.java -> TrashViewModel(context, c.clutterFlyCore(), permissions, strings, c.eventTracker(),
                CloneBindings.adRepository(c), DispatcherProvider(), OsVersionChecker(), c.keyValueStore(), c.bytesFormatter(),
                subscriptions, c.experiments(), usage, ShowCaseChecker(context), HowToProvider(strings), DialogConfigurations(strings),
                c.bytesFormatter(), BiometricAuthenticator(context), sharing)
            FileExplorerViewModel::class.java -> FileExplorerViewModel(handle, permissions, OsVersionChecker(),
                CloneBindings.adRepository(c), directories, files, c.clutterFlyCore(), strings, InMemoryFileRepo(),
                object : datetime.DateTimeProvider {})
            FileInformationVM::class.java -> FileInformationVM(handle, files, context, c.clutterFlyCore())
            MediaInformationVM::class.java -> MediaInformationVM(handle, c.clutterFlyCore())
            else -> throw IllegalArgumentException("No vault screen view model $type")
        }
    }
}
