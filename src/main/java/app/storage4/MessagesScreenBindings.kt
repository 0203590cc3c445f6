package app.storage4

import androidx.lifecycle.SavedStateHandle
import analytics.FirebaseEventLogger
import app.clone.CloneBindings
import app.components.DialogConfigurations
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.files.MediaStoreRequestFactory
import com.zalrozo.beam.melnolia.presentation.messages.MessagesViewModel
import osversion.OsVersionChecker

/** The storage cleaner's messages view model, built from the app's singletons. */
object MessagesScreenBindings {

    @JvmStatic
    fun viewModelTypes(): List<Class<*>> = listOf(MessagesViewModel::class.java)

    @JvmStatic
    fun viewModel(c: AppSingletonComponent, type: Class<*>, handle: SavedStateHandle): Any {
        require(type == MessagesViewModel::class.java) { "No messages view model $type" }
        with(StorageScreenParts(c)) {
            return MessagesViewModel(handle, context, c.clutterFlyCore(), permissions,
                MediaStoreRequestFactory(context), strings, FirebaseEventLogger(c.analyticsTracker()), CloneBindings.adRepository(c),
                DispatcherProvider(), OsVersionChecker(), c.keyValueStore(), c.bytesFormatter(), subscriptions, c.experiments(),
                usage, sharing, DialogConfigurations(strings), session, mover,
            ).apply { bytesFormatter = c.bytesFormatter() }
        }
    }
}
