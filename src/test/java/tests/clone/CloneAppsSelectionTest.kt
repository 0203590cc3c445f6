package tests.clone

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.ads.banner.BannerData
import app.ads2.AdModule
import app.capability.Capability
import app.clone.navigation.CloneRoute
import app.clone.navigation.apkSelectionDestination
import app.di.AppSingletonComponent
import app.ui.components3.rememberWindowSize
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.clone.presentation.activity.CloneTransferActivity
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardViewModel
import com.zalrozo.migration.internal.data.model.AppInfo
import com.zalrozo.migration.internal.data.model.DeviceDiskSpace
import com.zalrozo.migration.internal.data.model.DeviceInformation
import com.zalrozo.migration.internal.data.model.DeviceModel
import com.zalrozo.migration.internal.data.model.DeviceNetworkInterface
import com.zalrozo.migration.internal.data.model.DeviceSoftware
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.waitForText
import transfer.TransferStartRoute
import java.io.File

/** The old phone's app picker, opened from the dashboard: it lists the phone's installed apps, and a pick is the dashboard's. */
@RunWith(RobolectricTestRunner::class)
class CloneAppsSelectionTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val component = app.component as AppSingletonComponent

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun install(packageName: String, label: String) {
        val apk = File(app.filesDir, "$packageName.apk").apply { writeBytes(ByteArray(3_000_000)) }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                nonLocalizedLabel = label
                sourceDir = apk.path
            }
        })
    }

    @Test
    fun thePickerListsThePhonesAppsAndUnpickingOneLeavesItOutOfTheDashboardsApps() {
        install("com.example.notes", "Notes")
        install("com.example.maps", "Maps")
        component.packetDataHolder().saveDeviceInformation(DeviceInformation(
            DeviceModel("Pixel", "Pixel 8", "Pixel 8", "new-phone"), DeviceSoftware("Android", "14"),
            DeviceNetworkInterface("wlan0", "Home", null, "192.168.1.20", null), DeviceDiskSpace(64_000_000_000, 10_000_000_000, 54_000_000_000),
            AppInfo(true, true, true, "1", setOf(Capability.APPS))))
        val activity = Robolectric.buildActivity(CloneTransferActivity::class.java,
            Intent(app, CloneTransferActivity::class.java).putExtra("transfer_start_route_name", TransferStartRoute.SOURCE)).setup().get()
        lateinit var nav: NavHostController
        lateinit var dashboard: SenderDashboardViewModel
        // The dashboard's entry, with its view model but not its screen, and the picker above it.
        activity.setContent {
            nav = rememberNavController()
            val windowSize = rememberWindowSize(activity)
            NavHost(nav, startDestination = CloneRoute.PrireTor) {
                composable<CloneRoute.PrireTor> { dashboard = hiltViewModel() }
                apkSelectionDestination(nav, windowSize, BannerData(false, activity.adAnalyticsEvent, AdModule.CLONE, activity.impressionEvent, "", 0L))
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        nav.navigate(CloneRoute.ApkSelection)
        val root = activity.window.decorView

        root.waitForText("Notes")
        root.waitForText("Maps")
        clickNextTo(root, "Notes")

        val picked = dashboard.getSelectedAppPackages()
        assertTrue("com.example.maps" in picked)
        assertFalse("com.example.notes" in picked)
        assertFalse(dashboard.state.value.allAppsSelected)
    }

    /** Clicks the control in the row that shows [label] (the row's checkbox). */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun clickNextTo(root: View, label: String) {
        fun roots(view: View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        fun SemanticsNode.shows() = all(this).any { label in (it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList()) }
        val nodes = roots(root.rootView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
        val row = nodes.filter { it.shows() && all(it).any { n -> SemanticsActions.OnClick in n.config } }.minBy { all(it).size }
        all(row).first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
