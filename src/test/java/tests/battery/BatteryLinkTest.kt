package tests.battery

import tests.clickText
import tests.waitForText

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.zalrozo.battery.optimizer.ui.activity.BatteryMainActivity
import com.zalrozo.beam.dashboard.activities.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The battery module, opened by its link (home's Battery tile sends it): the first-run consent, then the battery status from the battery broadcast. */
@RunWith(RobolectricTestRunner::class)
class BatteryLinkTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var activity: BatteryMainActivity
    private lateinit var root: View

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theLinkOpensTheConsentAndContinueTheBatteryStatus() {
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 73)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 287)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3850)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
        )
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_CONNECT)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("smarttransfer://module/battery"))
        val resolved = app.packageManager.resolveActivity(link, 0)
        assertEquals(BatteryMainActivity::class.java.name, resolved!!.activityInfo.name)
        activity = Robolectric.buildActivity(BatteryMainActivity::class.java, link).setup().get()
        root = activity.window.decorView

        waitFor("See your battery's health, temperature and charge, and get tips that make it last longer.")
        click("Continue")

        waitFor("28.7°C")
        waitFor("3.85V")
        waitFor("Li-ion")

        // The status's two buttons open the battery life and the battery usage screens.
        click("Battery optimization")
        waitFor("Reduce brightness")
        waitFor("Turn off Bluetooth")
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("Battery usage details")
        click("Battery usage details")
        waitFor("Battery capacity")
    }

    @Test
    fun homesBatteryTileOpensTheBatteryLink() {
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        root = home.window.decorView
        waitFor("Battery")
        click("Battery")
        val opened = shadowOf(home).nextStartedActivity
        assertEquals("smarttransfer://module/battery", opened.dataString)
        assertEquals(BatteryMainActivity::class.java.name, app.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)
    }

    private fun waitFor(text: String) = root.waitForText(text)

    private fun click(label: String) = root.clickText(label)
}
