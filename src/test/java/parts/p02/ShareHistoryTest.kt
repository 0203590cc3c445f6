package parts.p02

import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import ad.controller.AdAnalyticsEvent
import ad.controller.AdRevenueTracker
import app.ads.banner.BannerData
import app.ads2.AdModule
import app.capability.Capability
import app.dialog.screens.DeleteDialogFactory
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.home2.HomeBindings
import app.migration.mapper.MediaContentMapper
import app.permission3.PermissionBindings
import app.share.ShareBindings
import app.transfer.model.FileInfo
import app.ui.components3.rememberWindowSize
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.share.presentation.history.HistoryViewModel
import com.zalrozo.beam.share.presentation.history.historyScreenNew
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import osversion.OsVersionChecker
import strings.StringResource
import transfer.files.TransferredFileStore
import java.io.File

/** The share history lists the files received so far, grouped by type; a tap selects one and the bar counts it. */
@RunWith(RobolectricTestRunner::class)
class ShareHistoryTest {

    private val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<App>()
    private val component = app.component as AppSingletonComponent

    /** The received-files history (the engine's store is not in the build yet): what the receiver saved. */
    private class SavedFiles(files: List<FileInfo>) : TransferredFileStore {
        val files = MutableStateFlow(files)
        override suspend fun deleteFiles(files: List<FileInfo>) { this.files.value -= files.toSet() }
        override suspend fun observeFiles(): Flow<List<FileInfo>> = files
        override suspend fun saveFile(file: FileInfo) { files.value += file }
    }

    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    private fun received(name: String, capability: Capability) = File(app.filesDir, name).apply { writeText(name) }
        .let { FileInfo(name = it.name, path = it.path, size = it.length(), capability = capability) }

    @Test
    fun theHistoryListsReceivedFilesByTypeAndATapSelectsOne() {
        val activity = compose.activity
        val store = SavedFiles(listOf(received("beach.jpg", Capability.PICTURES), received("notes.pdf", Capability.FILES)))
        val viewModel = HistoryViewModel(HomeBindings.adRepository(activity), DispatcherProvider(), MediaContentMapper(), store,
            component.bytesFormatter(), DeleteDialogFactory(StringResource(activity)), OsVersionChecker(),
            PermissionBindings.permissionManager(activity, component.appConfiguration()))
        val tracker = component.analyticsTracker()
        compose.setContent {
            historyScreenNew(rememberNavController(), ShareBindings.fileSharer(activity), viewModel, rememberWindowSize(activity),
                BannerData(false, AdAnalyticsEvent(tracker), AdModule.SHARE, AdRevenueTracker(tracker, "banner"), "", 0L))
        }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("notes.pdf").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Pictures").assertExists()
        compose.onNodeWithText("Files").assertExists()
        compose.onNodeWithText("beach.jpg").assertExists()

        compose.onNodeWithText("notes.pdf").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("1 selected").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Delete").assertExists()
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }
}
