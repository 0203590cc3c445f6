package tests.bookmarks

import tests.noAds
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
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
import app.destinations.results.ResultNavTypes
import app.di.AppSingletonComponent
import app.dialogs2.StringResourceDialogFactory
import app.dispatch3.DispatcherProvider
import app.favicon.FaviconUrlResolver
import app.fileimport.SystemClipboard
import app.search2.CategorySearcher
import app.ui.subscription.QueryDebouncer
import base.BaseApplication
import category.ui.CategoryUIItemMapper
import com.zalrozo.bookmarks.engine.internal.database.BookmarksDatabase
import com.zalrozo.bookmarks.ui.ui.screens.category_items.CategoryItemDetailsAction
import com.zalrozo.bookmarks.ui.ui.screens.category_items.CategoryItemsEvent
import com.zalrozo.bookmarks.ui.ui.screens.category_items.CategoryItemsScreenViewModel
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryType
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import showcase.ShowCaseChecker
import strings.StringResource

/** A category's links: listed with their favicons, and a link deleted once the user confirms. */
@RunWith(RobolectricTestRunner::class)
class CategoryItemsViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val component = (app as BaseApplication).getComponent() as AppSingletonComponent
    private val module = BookmarksModule()
    private lateinit var db: BookmarksDatabase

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
        System.clearProperty("favicon.url")
        db.close()
    }

    private lateinit var repository: BookmarkRepository

    private fun viewModel(category: Category): CategoryItemsScreenViewModel {
        db = module.provideBookmarksDatabase(app, { module.provideCategoryDao(db) }, DefaultCategoryProvider())
        repository = BookmarkRepository(
            DispatcherProvider(), module.provideSearchDao(db), module.provideCategoryDao(db), module.provideBookmarkDao(db),
            CategoryMapper(RandomUuidProvider()), BookmarkMapper(RandomUuidProvider()),
        )
        runBlocking(Dispatchers.IO) {
            val deadline = System.currentTimeMillis() + 5000
            while (module.provideCategoryDao(db).findById("default") == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
            repository.sendRequest(ApiRequest("Docs", "https://example.org/docs", "default"))
        }
        // The route argument as the navigation graph stores it.
        val handle = SavedStateHandle(Bundle().also { ResultNavTypes.categoryNavType.put(it, "category", category) }.let { mapOf("category" to it.getString("category")) })
        val strings = StringResource(app)
        val resolver = FaviconUrlResolver(DispatcherProvider())
        return CategoryItemsScreenViewModel(
            handle, DispatcherProvider(), repository, FaviconCategoryItemMapper(resolver),
            SystemClipboard(app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager),
            CategorySearcher(CategoryUIItemMapper(strings)), QueryDebouncer(DispatcherProvider()), noAds,
            StringResourceDialogFactory(strings), component.eventTracker(), component.keyValueStore(), ShowCaseChecker(app),
            DefaultCategoryConverter(), resolver, strings,
        )
    }

    @Test
    fun linksAreListedAndADeleteRunsOnceConfirmed() {
        System.setProperty("favicon.url", "http://localhost:9")
        val vm = viewModel(Category("default", "Default", 1, CategoryType.CUSTOM, false, false, true, 0L, 0L))
        settle { vm.state.value.items is UiResult.Success<*> }

        val link = vm.state.value.filteredItems.single()
        assertEquals("https://example.org/docs" to "http://localhost:9/s2/favicons?sz=64&domain_url=https://example.org",
            link.link to link.favUrl)

        vm.onAction(CategoryItemsEvent.ItemDetailsResult(CategoryItemDetailsAction.Delete(link)))
        val dialog = vm.state.value.dialogConfiguration as DialogConfiguration.ConfirmationDialog
        assertEquals("Delete the selected link?", dialog.description)
        dialog.primaryAction.onClick()
        settle { vm.state.value.selectedCategoryItemDelete is UiResult.Success<*> && vm.state.value.filteredItems.isEmpty() }

        assertEquals(UiResult.Success(true), vm.state.value.selectedCategoryItemDelete)
        assertEquals(emptyList<Any>(), vm.state.value.filteredItems)
        assertEquals(null, vm.state.value.dialogConfiguration)
    }

    @Test
    fun aConfirmedCategoryDeleteRemovesTheCategory() {
        val vm = viewModel(Category("default", "Default", 1, CategoryType.CUSTOM, false, false, true, 0L, 0L))
        settle { vm.state.value.items is UiResult.Success<*> }

        vm.onAction(CategoryItemsEvent.DeleteCategory)
        val dialog = vm.state.value.dialogConfiguration as DialogConfiguration.ConfirmationDialog
        assertEquals("Delete the selected categories with their links?", dialog.description)
        dialog.primaryAction.onClick()
        settle { runBlocking(Dispatchers.IO) { repository.login("Default") } == null }

        assertEquals(null, runBlocking(Dispatchers.IO) { repository.login("Default") })
        assertEquals(null, vm.state.value.dialogConfiguration)
    }
}
