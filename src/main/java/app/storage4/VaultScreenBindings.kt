package app.storage4

import androidx.lifecycle.SavedStateHandle
import app.biometric.BiometricAuthenticator
import app.clone.CloneBindings
import app.components.DialogConfigurations
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.help.HowToProvider
import com.zalrozo.beam.melnolia.presentation.details.MediaInformationVM
import com.zalrozo.beam.melnolia.presentation.details.files.FileInformationVM
import com.zalrozo.beam.melnolia.presentation.file_explorer.FileExplorerViewModel
import com.zalrozo.beam.melnolia.presentation.locked.LockViewModel
import com.zalrozo.beam.melnolia.presentation.trashed.TrashViewModel
import osversion.OsVersionChecker
import showcase.ShowCaseChecker

/** The storage cleaner's vault, trash, file explorer and file/media information view models, built from the app's singletons. */
object VaultScreenBindings {

    @JvmStatic
    fun viewModelTypes(): List<Class<*>> = listOf(LockViewModel::class.java, TrashViewModel::class.java,
        FileExplorerViewModel::class.java, FileInformationVM::class.java, MediaInformationVM::class.java)

    @JvmStatic
    fun viewModel(c: AppSingletonComponent, type: Class<*>, handle: SavedStateHandle): Any {
        with(StorageScreenParts(c)) {
            return when (type) {
                LockViewModel::class.java -> LockViewModel(handle, c.clutterFlyCore(), permissions, strings, c.eventTracker(),
                    CloneBindings.adRepository(c), DispatcherProvider(), OsVersionChecker(), c.keyValueStore(), c.bytesFormatter(),
                    subscriptions, c.experiments(), usage, ShowCaseChecker(context), HowToProvider(strings), sharing, files, directories,
                    DialogConfigurations(strings), session)
                TrashViewModel::class.java -> TrashViewModel(context, c.clutterFlyCore(), permissions, strings, c.eventTracker(),
                    CloneBindings.adRepository(c), DispatcherProvider(), OsVersionChecker(), c.keyValueStore(), c.bytesFormatter(),
                    subscriptions, c.experiments(), usage, ShowCaseChecker(context), HowToProvider(strings), DialogConfigurations(strings),
                    c.bytesFormatter(), BiometricAuthenticator(context), sharing)
                FileExplorerViewModel::class.java -> FileExplorerViewModel(handle, permissions, OsVersionChecker(),
                    CloneBindings.adRepository(c), directories, files, c.clutterFlyCore(), strings, session,
                    object : datetime.DateTimeProvider {})
                FileInformationVM::class.java -> FileInformationVM(handle, files, context, c.clutterFlyCore())
                MediaInformationVM::class.java -> MediaInformationVM(handle, c.clutterFlyCore())
                else -> throw IllegalArgumentException("No vault screen view model $type")
            }
        }
    }
}
