package tests.clone

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.os.Process
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.test.core.app.ApplicationProvider
import app.capability.Capability
import app.clone.navigation.CloneRoute
import app.di.AppSingletonComponent
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardViewModel
import com.zalrozo.migration.internal.data.model.AppInfo
import com.zalrozo.migration.internal.data.model.DeviceDiskSpace
import com.zalrozo.migration.internal.data.model.DeviceInformation
import com.zalrozo.migration.internal.data.model.DeviceModel
import com.zalrozo.migration.internal.data.model.DeviceNetworkInterface
import com.zalrozo.migration.internal.data.model.DeviceSoftware
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import tests.backendRule
import tests.bookmarks.BookmarkWindows
import showcase.ShowCaseChecker
import java.time.Duration

/** The old phone's file-type picker, opened from the dashboard's Files tile: the types picked there (and one added) are the dashboard's Files. */
@RunWith(RobolectricTestRunner::class)
class CloneFileTypePickerTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val component = (app as App).component as AppSingletonComponent

    @Before
    fun linkTheNewPhone() {
        Robolectric.setupContentProvider(CloneDashboardTest.Contacts::class.java, "com.android.contacts")
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // The phone's shared storage, and the user let the app manage its files.
        ShadowEnvironment.addExternalDir("/sdcard")
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        ShowCaseChecker(app).markShown("PrireTorScreenIntro")
        // The new phone takes contacts and files.
        component.packetDataHolder().saveDeviceInformation(DeviceInformation(
            DeviceModel("Pixel", "Pixel 8", "Pixel 8", "new-phone"), DeviceSoftware("Android", "14"),
            DeviceNetworkInterface("wlan0", "Home", null, "192.168.1.20", null), DeviceDiskSpace(64_000_000_000, 10_000_000_000, 54_000_000_000),
            AppInfo(true, true, true, "1", setOf(Capability.CONTACTS, Capability.FILES))))
    }

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun NavHostController.isOn(route: kotlin.reflect.KClass<*>) = currentBackStackEntry?.destination?.hasRoute(route) == true

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    @Test
    fun filesOpensThePickerAndThePickedAndAddedTypesComeBackToTheDashboard() {
        val (activity, nav) = openOldPhoneGraph()
        nav.navigate(CloneRoute.PrireTor) // as the connection screen does once linked
        BookmarkWindows.waitFor("Files")

        BookmarkWindows.click("Files")
        BookmarkWindows.waitFor("pdf")
        assertTrue(nav.isOn(CloneRoute.FileExtensionsSelection::class))
        BookmarkWindows.click("pdf")
        BookmarkWindows.click("docx")

        // The grid's first tile (an icon alone, after the "All" box) opens the add-extension sheet.
        val root = activity.window.decorView.rootView
        val plain = (root as android.view.ViewGroup).let { v ->
            fun roots(view: android.view.View): List<androidx.compose.ui.platform.ViewRootForTest> = when (view) {
                is androidx.compose.ui.platform.ViewRootForTest -> listOf(view)
                is android.view.ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
                else -> emptyList()
            }
            roots(v).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
                .filter { n -> SemanticsActions.OnClick in n.config && all(n).none { it.config.getOrNull(SemanticsProperties.Text) != null || it.config.getOrNull(SemanticsProperties.ContentDescription) != null } }
        }
        plain[1].config[SemanticsActions.OnClick].action!!.invoke()
        BookmarkWindows.waitFor("Add file type")
        BookmarkWindows.type(0, "epub")
        BookmarkWindows.click("Save")
        BookmarkWindows.waitFor("Add file type", gone = true)

        activity.onBackPressedDispatcher.onBackPressed() // leaving the picker hands the picks back
        repeat(20) { if (!nav.isOn(CloneRoute.PrireTor::class)) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
        assertTrue(nav.isOn(CloneRoute.PrireTor::class))
        BookmarkWindows.waitFor("1 categories selected") // Files is picked

        val entry = nav.getBackStackEntry<CloneRoute.PrireTor>()
        val dashboard = ViewModelProvider(entry, HiltViewModelFactory(activity, entry))[SenderDashboardViewModel::class.java]
        assertEquals(listOf("pdf", "docx", "epub"), dashboard.getSelectedFileNames())
    }
}
