package tests.bookmarks

import tests.noAds
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import addcategory.NameValidationError
import com.zalrozo.bookmarks.ui.ui.screens.add_category.AddCategoryEvent
import com.zalrozo.bookmarks.ui.ui.screens.add_category.AddCategoryUiAction
import com.zalrozo.bookmarks.ui.ui.screens.add_category.AddCategoryViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import strings.StringResource

/** The new-category sheet: a name is taken only when it is not blank and not already a category. */
@RunWith(RobolectricTestRunner::class)
class AddCategoryViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aNewNameIsTakenAndBlankOrExistingNamesAreRefused() {
        val vm = AddCategoryViewModel(noAds, StringResource(app))
        vm.setCategories(listOf("Default", "Reading"))
        val events = mutableListOf<AddCategoryEvent>()
        val collector = CoroutineScope(Dispatchers.Main).launch {
            vm.events.collect { events += it }
        }
        shadowOf(Looper.getMainLooper()).idle()

        vm.onUiAction(AddCategoryUiAction.NameChanged("   "))
        vm.onUiAction(AddCategoryUiAction.SaveClicked)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NameValidationError.EMPTY, vm.state.value.error)

        vm.onUiAction(AddCategoryUiAction.NameChanged("Reading"))
        vm.onUiAction(AddCategoryUiAction.SaveClicked)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NameValidationError.DUPLICATE, vm.state.value.error)

        vm.onUiAction(AddCategoryUiAction.NameChanged("Recipes"))
        vm.onUiAction(AddCategoryUiAction.SaveClicked)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, vm.state.value.error)

        assertEquals(
            listOf(
                AddCategoryEvent.Error("Enter a category name"),
                AddCategoryEvent.Error("This category already exists"),
                AddCategoryEvent.Success("Recipes"),
            ),
            events,
        )
        collector.cancel()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
