package app.storage4

import androidx.lifecycle.SavedStateHandle
import app.clone.CloneBindings
import app.components.DialogConfigurations
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.files.MediaStoreRequestFactory
import com.zalrozo.beam.melnolia.presentation.all_media.media.AllMediaViewModel
import com.zalrozo.beam.melnolia.presentation.all_media.other.OtherMediaViewModel
import data.resolver.ContentResolverImpl
import download.tabs.MediaGroupRepository
import osversion.OsVersionChecker

/** The storage cleaner's all-media and other-media view models, built from the app's singletons. */
object AllMediaBindings {

    @JvmStatic
    fun viewModelTypes(): List<Class<*>> = listOf(AllMediaViewModel::class.java, OtherMediaViewModel::class.java)

    @JvmStatic
    fun viewModel(c: AppSingletonComponent, type: Class<*>, handle: SavedStateHandle): Any {
        with(StorageScreenParts(c)) {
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
}
