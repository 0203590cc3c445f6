package tests.bookmarks

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.destinations.results.BookmarkRoute
import app.di.AppSingletonComponent
import app.ui.util.NavigationCommand
import base.BaseApplication
import com.zalrozo.bookmarks.ui.ui.activity.main.BookmarkMainViewModel
import com.zalrozo.bookmarks.ui.ui.screens.consent.ConsentEvent
import com.zalrozo.bookmarks.ui.ui.screens.consent.ConsentScreenViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Bookmarks open on the consent screen until the user continues once; after that they open on the category list. */
@RunWith(RobolectricTestRunner::class)
class BookmarksConsentTest {

    private val component = (ApplicationProvider.getApplicationContext<Application>() as BaseApplication).getComponent()
        as AppSingletonComponent

    /** The view models as the app's view-model component builds them. */
    private inline fun <reified T> viewModel(): T =
        AppSingletonComponent.ViewModelC(component, null, SavedStateHandle(), null).hiltViewModelMap[T::class.java]!!.get() as T

    @Test
    fun continuingTheConsentLeadsToTheCategoriesFromThenOn() {
        assertEquals(true, viewModel<BookmarkMainViewModel>().isBookmarksEnabled)

        val consent = viewModel<ConsentScreenViewModel>()
        val events = mutableListOf<NavigationCommand>()
        val collector = CoroutineScope(Dispatchers.Main).launch { consent.events.collect { events += it } }
        shadowOf(Looper.getMainLooper()).idle()
        consent.onEvent(ConsentEvent.OnBackPress.INSTANCE)
        shadowOf(Looper.getMainLooper()).idle()
        consent.onEvent(ConsentEvent.OnContinueClick.INSTANCE)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(NavigationCommand.NavigateBack, NavigationCommand.NavigateWithPop(BookmarkRoute.Categories)), events)
        assertEquals(false, viewModel<BookmarkMainViewModel>().isBookmarksEnabled)
        collector.cancel()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
