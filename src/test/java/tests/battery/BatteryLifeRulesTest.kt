package tests.battery

import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.battery.BatteryBindings
import app.di.AppSingletonComponent
import app.ui.battery.ToggleType
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.battery.optimizer.ui.life.LifeEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The battery life view model: its rows read from the device's settings, and a tapped row opens its setting. */
@RunWith(RobolectricTestRunner::class)
class BatteryLifeRulesTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val component = app.component as AppSingletonComponent

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aTappedRecommendationIsCheckedAndOpensItsSetting() {
        val life = BatteryBindings.lifeViewModel(component, SavedStateHandle())
        life.refreshItems()
        assertEquals(listOf(ToggleType.BLUETOOTH, ToggleType.POWER_SAVING, ToggleType.DARK_MODE), life.getItemList().map { it.type })

        life.onEvent(LifeEvent.LifeCountChanged(0))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, life.currentState.recommendedItems[0].isChecked)
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(app).nextStartedActivity.action)
        assertEquals(true, life.intentLaunched)
    }
}
