package app.storage4

import androidx.lifecycle.SavedStateHandle
import app.clone.CloneBindings
import app.components.DialogConfigurations
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.files.MediaStoreRequestFactory
import app.help.HowToProvider
import app.media7.DefaultFoldersDataSource
import com.zalrozo.beam.melnolia.presentation.media_groups.MediaGroupsVM
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListVM
import osversion.OsVersionChecker
import showcase.ShowCaseChecker

/** The storage cleaner's media list and media groups view models, built from the app's singletons. */
object MediaScreenBindings {

    @JvmStatic
    fun viewModelTypes(): List<Class<*>> = listOf(MediaListVM::class.java, MediaGroupsVM::class.java)

    @JvmStatic
    fun viewModel(c: AppSingletonComponent, type: Class<*>, handle: SavedStateHandle): Any {
        with(StorageScreenParts(c)) {
            return when (type) {
                MediaListVM::class.java -> MediaListVM(handle, c.clutterFlyCore(), permissions, MediaStoreRequestFactory(context), strings,
                    c.eventTracker(), CloneBindings.adRepository(c), DispatcherProvider(), OsVersionChecker(), c.keyValueStore(),
                    c.bytesFormatter(), subscriptions, c.experiments(), usage, ShowCaseChecker(context), HowToProvider(strings), sharing,
                    DialogConfigurations(strings), session, mover, DefaultFoldersDataSource(strings), lock)
                MediaGroupsVM::class.java -> MediaGroupsVM(handle, strings, c.clutterFlyCore(), permissions, MediaStoreRequestFactory(context),
                    DispatcherProvider(), c.eventTracker(), CloneBindings.adRepository(c), OsVersionChecker(), c.keyValueStore(),
                    c.bytesFormatter(), ShowCaseChecker(context), HowToProvider(strings), subscriptions, c.experiments(), usage, sharing,
                    DialogConfigurations(strings), session, mover, lock)
                else -> throw IllegalArgumentException("No media screen view model $type")
            }
        }
    }
}
