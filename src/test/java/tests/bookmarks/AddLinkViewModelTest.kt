package tests.bookmarks

import tests.noAds
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.backup2.BookmarkRepository
import app.bookmarks.category.DefaultCategoryConverter
import app.bookmarks.di.BookmarksModule
import app.bookmarks.mapping.BookmarkMapper
import app.bookmarks.mapping.CategoryMapper
import app.bookmarks.mapping.RandomUuidProvider
import app.data.database.DefaultCategoryProvider
import app.data.query.UiResult
import app.di.AppSingletonComponent
import app.dialogs2.StringResourceDialogFactory
import app.dispatch3.DispatcherProvider
import app.fileimport.SystemClipboard
import app.usage.ModuleUsageTracker
import base.BaseApplication
import com.zalrozo.bookmarks.engine.internal.database.BookmarksDatabase
import com.zalrozo.bookmarks.ui.ui.screens.add_link.AddLinkAction
import com.zalrozo.bookmarks.ui.ui.screens.add_link.AddLinkScreenViewModel
import com.zalrozo.bookmarks.ui.ui.screens.add_link.RequestType
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import input.InputField
import kotlinx.coroutines.flow.first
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

/** Add link: text shared from another app, and a link saved into a category created on the way. */
@RunWith(RobolectricTestRunner::class)
class AddLinkViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val component = (app as BaseApplication).getComponent() as AppSingletonComponent
    private val module = BookmarksModule()
    private lateinit var db: BookmarksDatabase
    private lateinit var repository: BookmarkRepository

    private fun viewModel(handle: SavedStateHandle = SavedStateHandle()): AddLinkScreenViewModel {
        db = module.provideBookmarksDatabase(app, { module.provideCategoryDao(db) }, DefaultCategoryProvider())
        repository = BookmarkRepository(
            DispatcherProvider(), module.provideSearchDao(db), module.provideCategoryDao(db), module.provideBookmarkDao(db),
            CategoryMapper(RandomUuidProvider()), BookmarkMapper(RandomUuidProvider()),
        )
        val strings = StringResource(app)
        return AddLinkScreenViewModel(
            handle, DispatcherProvider(), repository,
            SystemClipboard(app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager),
            DefaultCategoryConverter(), noAds, StringResourceDialogFactory(strings), strings, component.eventTracker(),
            component.keyValueStore(), ShowCaseChecker(app), ModuleUsageTracker(component.keyValueStore()),
        )
    }

    private fun settle(vm: AddLinkScreenViewModel, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun close() = db.close()

    @Test
    fun linkIsSavedIntoANewCategory() {
        val vm = viewModel()
        settle(vm) { vm.state.value.selectedCategory != null }
        vm.onUiAction(AddLinkAction.NewCategoryName("Reading"))
        vm.onUiAction(AddLinkAction.OnInputChanged(InputField.TITLE, "docs"))
        vm.onUiAction(AddLinkAction.OnInputChanged(InputField.LINK, "https://example.org/docs"))
        vm.onUiAction(AddLinkAction.SaveLink(RequestType.AddLink()))
        settle(vm) { vm.state.value.updatedCategory is UiResult.Success<*> }

        val category = runBlocking(Dispatchers.IO) { repository.login("Reading") }!!
        val saved = runBlocking(Dispatchers.IO) { repository.fetchProfile(category.id).first() }
        assertEquals(listOf("Docs" to "https://example.org/docs"), saved.map { it.name to it.link })
    }

    @Test
    fun anInvalidLinkIsRefusedWithAMessage() {
        val vm = viewModel()
        settle(vm) { vm.state.value.selectedCategory != null }
        vm.onUiAction(AddLinkAction.OnInputChanged(InputField.LINK, "not a link"))
        vm.onUiAction(AddLinkAction.SaveLink(RequestType.AddLink()))
        settle(vm) { vm.state.value.dialogConfiguration != null }

        val dialog = vm.state.value.dialogConfiguration as DialogConfiguration.SimpleDialog
        assertEquals("The link is not valid", dialog.description)
        assertEquals(null, vm.state.value.updatedCategory)
    }

    @Test
    fun aPastedLinkIsCheckedAsItIsKept() {
        val vm = viewModel()
        settle(vm) { vm.state.value.selectedCategory != null }
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("link", " https://example.org/docs\n"))
        vm.onUiAction(AddLinkAction.ClipLink)

        assertEquals("https://example.org/docs", vm.state.value.link)
        assertEquals(null, vm.state.value.inputValidation)
    }
}
