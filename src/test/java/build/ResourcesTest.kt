package build

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun appResourceLoadsThroughEveryGeneratedR() {
        assertEquals("Data Transfer", context.getString(app.R.string.app_name))
        assertEquals(app.R.string.app_name, resources.R.string.app_name)
        assertEquals(com.brabedor.datatransferapp.filesharing.R.string.app_name, app.R.string.app_name)
    }

    @Test
    fun libraryResourceIsLinkedWithTheApp() {
        assertEquals("Navigate up", context.getString(androidx.appcompat.R.string.abc_action_bar_up_description))
    }
}
