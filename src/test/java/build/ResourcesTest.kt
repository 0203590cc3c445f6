package build

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.format.temperatureSymbol
import app.resources3.StringResourceIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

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
    fun idHolderAndRReachTheSameResource() {
        assertEquals(StringResourceIds.temperature_symbol, app.resources3.R.string.temperature_symbol)
        val saved = Locale.getDefault()
        try {
            Locale.setDefault(Locale.US)
            assertEquals("°F", context.temperatureSymbol())
            Locale.setDefault(Locale.GERMANY)
            assertEquals("°C", context.temperatureSymbol())
        } finally {
            Locale.setDefault(saved)
        }
    }

    @Test
    fun libraryResourceIsLinkedWithTheApp() {
        assertEquals("Navigate up", context.getString(androidx.appcompat.R.string.abc_action_bar_up_description))
    }
}
