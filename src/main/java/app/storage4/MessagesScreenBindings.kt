package app.storage4

import androidx.lifecycle.SavedStateHandle
import analytics.FirebaseEventLogger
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
import app.files.MediaStoreRequestFactory
import app.gallery.analysis.InMemoryFileRepo
import app.gallery.analysis.MediaFileRepository
import app.gallery.analysis.SafeStorageManager
import app.permission3.PermissionBindings
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.melnolia.presentation.messages.MessagesViewModel
import osversion.OsVersionChecker
import strings.StringResource

/** The storage cleaner's messages view model, built from the app's singletons. */
object MessagesScreenBindings {

    @JvmStatic
    fun viewModelTypes(): List<Class<*>> = listOf(MessagesViewModel::class.java)

    @JvmStatic
    fun viewModel(c: AppSingletonComponent, type: Class<*>, handle: SavedStateHandle): Any {
        require(type == MessagesViewModel::class.java) { "No messages view model $type" }
        val context = c.context()
        val strings = StringResource(context)
        val session = InMemoryFileRepo()
        val mover = SafeStorageManager(context, c.clutterFlyCore(), session,
            MediaFileRepository(context, c.bytesFormatter(), DispatcherProvider(), c.appConfiguration(), strings))
        val directories = DirectoryProvider(context)
        val files = FileManager(directories, FileUtil())
        val sharing = ShareIntentFactory(context, SharedFileProvider(context, directories, files, FileUtil(), c.errorReporter()),
            c.appConfiguration(), strings, DispatcherProvider(), FileImporter(DispatcherProvider(), data.resolver.ContentResolverImpl(context), files))
        val subscriptions = (context.applicationContext as App).subscriptionRepository
        return MessagesViewModel(handle, context, c.clutterFlyCore(), PermissionBindings.permissionManager(context, c.appConfiguration()),
            MediaStoreRequestFactory(context), strings, FirebaseEventLogger(c.analyticsTracker()), CloneBindings.adRepository(c),
            DispatcherProvider(), OsVersionChecker(), c.keyValueStore(), c.bytesFormatter(), subscriptions, c.experiments(),
            ModuleUsageTracker(c.keyValueStore()), sharing, DialogConfigurations(strings), session, mover,
        ).apply { bytesFormatter = c.bytesFormatter() }
    }
}
