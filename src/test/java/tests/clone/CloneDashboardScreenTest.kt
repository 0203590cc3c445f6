package tests.clone

import android.Manifest
import android.app.Application
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.test.core.app.ApplicationProvider
import app.clone.navigation.CloneRoute
import app.di.AppSingletonComponent
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tests.backendRule
import tests.clickText
import tests.screenTexts
import tests.tap
import tests.waitForText
import showcase.ShowCaseChecker
import transfer.TransferEvent
import java.time.Duration

/** The old phone's category screen, reached in the clone's transfer graph as its connection screen goes there once linked. */
@RunWith(RobolectricTestRunner::class)
class CloneDashboardScreenTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val component = (app as App).component as AppSingletonComponent

    @Before
    fun linkTheNewPhone() {
        Robolectric.setupContentProvider(CloneDashboardTest.Contacts::class.java, "com.android.contacts")
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Animations off, as on a test phone: the spinner shown while the new phone answers then never runs the looper endlessly.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        ShowCaseChecker(app).markShown("PrireTorScreenIntro") // a returning user: the screen's intro was seen
        newPhoneTold(component)
    }

    /** The old phone's transfer activity with its graph composed as the activity does, on the categories' route. */
    private fun openDashboard(): Pair<View, NavHostController> {
        val (activity, nav) = openOldPhoneGraph()
        nav.navigate(CloneRoute.PrireTor) // as the connection screen does once linked
        shadowOf(Looper.getMainLooper()).idle()
        return activity.window.decorView to nav
    }

    private fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

    @Test
    fun theScreenShowsTheCategoriesWithTheirCountsAndSendOpensTheSendingStep() {
        val (screen, nav) = openDashboard()

        screen.waitForText("3")
        val texts = screen.screenTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Contacts", "3", "SMS")))

        screen.clickText("Contacts")
        screen.waitForText("1 categories selected")
        screen.tap("START") // the screen then waits on the new phone behind a spinner, which never lets the looper idle
        settle()
        val newPhone = component.dataSenderRepository()
        runBlocking { newPhone.emit(TransferEvent.CapabilityPermissionResponse(emptyList())) }
        settle()
        runBlocking { newPhone.emit(TransferEvent.ReceiverIsReady) }
        repeat(50) {
            settle()
            if (nav.currentBackStackEntry?.destination?.hasRoute(CloneRoute.SenderTransferring::class) == true) return
        }
        throw AssertionError("no sending step; on screen: ${screen.screenTexts()}")
    }

    /** A larger phone held upright (411 x 891 dp) is classed LM_PORTRAIT, whose own grid lays the categories out. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    fun onALargerPhoneTappingContactsSelectsIt() {
        val (screen, _) = openDashboard()

        screen.waitForText("Contacts")
        screen.clickText("Contacts")
        screen.waitForText("1 categories selected")
        settle() // the selection's own work ends before the next test's screen composes
    }
}
