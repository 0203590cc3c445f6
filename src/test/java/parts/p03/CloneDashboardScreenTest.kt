package parts.p03

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.activity.compose.setContent
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.ads.banner.BannerData
import app.ads.banner.LoadState
import app.ads2.AdModule
import app.capability.Capability
import app.clone.navigation.CloneRoute
import app.clone.navigation.CloneTransferNavigation
import app.di.AppSingletonComponent
import app.source.FullScreenAdDisplayer
import app.ui.components3.rememberWindowSize
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.clone.presentation.activity.CloneTransferActivity
import com.zalrozo.migration.internal.data.model.AppInfo
import com.zalrozo.migration.internal.data.model.DeviceDiskSpace
import com.zalrozo.migration.internal.data.model.DeviceInformation
import com.zalrozo.migration.internal.data.model.DeviceModel
import com.zalrozo.migration.internal.data.model.DeviceNetworkInterface
import com.zalrozo.migration.internal.data.model.DeviceSoftware
import fullscreenad.FullScreenAdHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import parts.backendRule
import parts.clickText
import parts.screenTexts
import parts.waitForText
import showcase.ShowCaseChecker
import transfer.TransferEvent
import transfer.TransferStartRoute
import java.time.Duration

/** The old phone's category screen, reached in the clone's transfer graph as its connection screen goes there once linked. */
@RunWith(RobolectricTestRunner::class)
class CloneDashboardScreenTest {

    /** The old phone's contacts: three raw contacts. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf(1)); addRow(arrayOf(2)); addRow(arrayOf(3)) }
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val component = (app as App).component as AppSingletonComponent

    @Before
    fun linkTheNewPhone() {
        Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Animations off, as on a test phone: the spinner shown while the new phone answers then never runs the looper endlessly.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        ShowCaseChecker(app).markShown("PrireTorScreenIntro") // a returning user: the screen's intro was seen
        // What the new phone told on connecting: the categories it takes.
        component.packetDataHolder().saveDeviceInformation(DeviceInformation(
            DeviceModel("Pixel", "Pixel 8", "Pixel 8", "new-phone"), DeviceSoftware("Android", "14"),
            DeviceNetworkInterface("wlan0", "Home", null, "192.168.1.20", null), DeviceDiskSpace(64_000_000_000, 10_000_000_000, 54_000_000_000),
            AppInfo(true, true, true, "1", setOf(Capability.CONTACTS, Capability.SMS, Capability.CALENDERS))))
    }

    /** The old phone's transfer activity with its graph composed as the activity does, on the categories' route. */
    private fun openDashboard(): Pair<View, NavHostController> {
        val activity = Robolectric.buildActivity(CloneTransferActivity::class.java,
            Intent(app, CloneTransferActivity::class.java).putExtra("transfer_start_route_name", TransferStartRoute.SOURCE))
            .setup().get()
        lateinit var nav: NavHostController
        activity.setContent {
            nav = rememberNavController()
            CloneTransferNavigation(
                navController = nav, transferStartRoute = TransferStartRoute.SOURCE, permissionScreenProvider = activity.permissionScreenProvider,
                navigator = activity.fullScreenAdManager as FullScreenAdDisplayer, windowSizeClass = rememberWindowSize(activity),
                fullScreenAdState = (activity.fullScreenAdManager as FullScreenAdHelper).fullScreenAdState(),
                onHandleNativeAd = { _, _ -> }, onDestroyBannerAd = {}, onLoadNativeAd = {}, state = LoadState.Idle.INSTANCE,
                bannerData = BannerData(false, activity.adAnalyticsEvent, AdModule.CLONE, activity.impressionEvent, "", 0L), onFinish = activity::finish,
            )
        }
        shadowOf(Looper.getMainLooper()).idle()
        nav.navigate(CloneRoute.PrireTor) // as the connection screen does once linked
        shadowOf(Looper.getMainLooper()).idle()
        return activity.window.decorView to nav
    }

    /** Clicks the first clickable node that shows [label], letting the main looper run for a moment only. */
    private fun View.tap(label: String) {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        fun roots(v: View): List<ViewRootForTest> = when (v) {
            is ViewRootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        roots(rootView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { n -> SemanticsActions.OnClick in n.config && all(n).any { label in (it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList()) } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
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
}
