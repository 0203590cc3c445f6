package tests.bookmarks

import tests.noAds
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.backup2.BookmarkRepository
import app.bookmarks.category.DefaultCategoryConverter
import app.bookmarks.category.FaviconCategoryItemMapper
import app.bookmarks.di.BookmarksModule
import app.bookmarks.mapping.BookmarkMapper
import app.bookmarks.mapping.CategoryMapper
import app.bookmarks.mapping.RandomUuidProvider
import app.data.database.DefaultCategoryProvider
import app.data.model.ApiRequest
import app.data.query.UiResult
import app.destinations.results.BookmarkRoute
import app.di.AppSingletonComponent
import app.dialogs2.StringResourceDialogFactory
import app.dispatch3.DispatcherProvider
import app.favicon.FaviconUrlResolver
import app.fileimport.SystemClipboard
import app.intents.QrCodeRepository
import app.search2.CategorySearcher
import app.ui.subscription.QueryDebouncer
import app.usage.ModuleUsageTracker
import category.ui.CategoryUIItemMapper
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.bookmarks.engine.internal.database.BookmarksDatabase
import com.zalrozo.bookmarks.ui.ui.screens.category_list.CategoryListEvent
import com.zalrozo.bookmarks.ui.ui.screens.category_list.CategoryListScreenViewModel
import com.zalrozo.bookmarks.ui.ui.screens.category_list.NavigationEvent
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.scanner.engine.impl.database.ScannerDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import showcase.ShowCaseChecker
import strings.StringResource

/** The category list: stored categories with their link counts, the QR history entry, and where a tap leads. */
@RunWith(RobolectricTestRunner::class)
class CategoryListViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val component = (app as App).getComponent() as AppSingletonComponent
    private val module = BookmarksModule()
    private lateinit var db: BookmarksDatabase
    private val scannerDb = Room.inMemoryDatabaseBuilder(app, ScannerDatabase::class.java).build()

    private fun viewModel(): CategoryListScreenViewModel {
        db = module.provideBookmarksDatabase(app, { module.provideCategoryDao(db) }, DefaultCategoryProvider())
        val repository = BookmarkRepository(
            DispatcherProvider(), module.provideSearchDao(db), module.provideCategoryDao(db), module.provideBookmarkDao(db),
            CategoryMapper(RandomUuidProvider()), BookmarkMapper(RandomUuidProvider()),
        )
        runBlocking(Dispatchers.IO) {
            // The Default category is seeded in the background once the database is created.
            val deadline = System.currentTimeMillis() + 5000
            while (module.provideCategoryDao(db).findById("default") == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
            repository.sendRequest(ApiRequest("Docs", "https://example.org/docs", "default"))
        }
        val strings = StringResource(app)
        val store = component.keyValueStore()
        return CategoryListScreenViewModel(
            DispatcherProvider(), repository, QrCodeRepository(scannerDb), DefaultCategoryConverter(), CategoryUIItemMapper(strings),
            FaviconCategoryItemMapper(FaviconUrlResolver(DispatcherProvider())), CategorySearcher(CategoryUIItemMapper(strings)),
            QueryDebouncer(DispatcherProvider()), (app as App).subscriptionRepository, component.experiments(),
            ModuleUsageTracker(store), noAds, StringResourceDialogFactory(strings), component.analyticsTracker(), ShowCaseChecker(app),
            SystemClipboard(app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager), store, strings, component.contentImporter(),
        )
    }

    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun close() {
        db.close()
        scannerDb.close()
    }

    @Test
    fun categoriesAreListedWithTheirLinksAndTapsOpenTheirScreens() {
        val vm = viewModel()
        val events = mutableListOf<NavigationEvent>()
        val collector = CoroutineScope(Dispatchers.Main).launch { vm.events.collect { events += it } }
        settle { vm.state.value.categories is UiResult.Success<*> }

        @Suppress("UNCHECKED_CAST")
        val categories = (vm.state.value.categories as UiResult.Success<List<Category>>).item
        assertEquals(listOf("Default" to 1, "QR code" to 0), categories.map { it.name to it.bookmarks })

        vm.onEvent(CategoryListEvent.CategoryDetails("default"))
        settle { events.size == 1 }
        vm.onEvent(CategoryListEvent.CategoryDetails("custom_qr_code_id"))
        settle { events.size == 2 }

        val open = events[0] as NavigationEvent.NavigateEvent
        assertEquals(BookmarkRoute.CategoryItems(categories[0]), open.destination.direction)
        // The QR entry opens the scan history through its module link, which the manifest gives to the scanner.
        val history = (events[1] as NavigationEvent.StartActivityEvent).intent
        assertEquals("smarttransfer://module/history", history.dataString)
        assertEquals(
            "com.zalrozo.scanner.ui.activity.ScannerActivity",
            app.packageManager.resolveActivity(history, 0)?.activityInfo?.name,
        )
        collector.cancel()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aCancelledLinkDeletionDoesNotRunOnResume() {
        val vm = viewModel()
        settle { vm.state.value.categories is UiResult.Success<*> }
        val repository = BookmarkRepository(
            DispatcherProvider(), module.provideSearchDao(db), module.provideCategoryDao(db), module.provideBookmarkDao(db),
            CategoryMapper(RandomUuidProvider()), BookmarkMapper(RandomUuidProvider()),
        )
        val links = { runBlocking(Dispatchers.IO) { repository.fetchProfile("default").first() } }

        vm.deleteCategoryItem(links().single().id)
        (vm.state.value.dialogConfiguration as DialogConfiguration.ConfirmationDialog).secondaryAction.onClick()
        vm.onResume(object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this) })
        settle { links().isEmpty() }

        assertEquals(listOf("https://example.org/docs"), links().map { it.link })
    }

    @Test
    fun categoriesAreListedAgainAfterADeletionDuringASearch() {
        val vm = viewModel()
        settle { vm.state.value.categories is UiResult.Success<*> }
        @Suppress("UNCHECKED_CAST")
        val categories = { (vm.state.value.categories as? UiResult.Success<List<Category>>)?.item }

        vm.onEvent(CategoryListEvent.OnSearchTextChanged("Docs", true))
        vm.onEvent(CategoryListEvent.DeleteSelectedCategory(categories()!!.first()))
        (vm.state.value.dialogConfiguration as DialogConfiguration.ConfirmationDialog).primaryAction.onClick()
        settle { !vm.state.value.loading && categories()?.size == 1 }

        assertEquals(listOf("QR code"), categories()?.map { it.name })
    }
}
