package tests.share

import tests.composeHostRule
import android.app.AppOpsManager
import android.os.Process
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.resources3.StringResourceIds
import app.ui.util.NavigationCommand
import com.zalrozo.beam.share.presentation.history.HistoryAction
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.permission.api.model.PermissionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.junit.Rule
import org.robolectric.shadows.ShadowEnvironment
import share.navigation.ShareRoute
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import osversion.OsVersionChecker
import strings.StringResource
import java.io.File

/** The share history lists the files received so far, grouped by type; a tap selects one and the bar counts it. */
@RunWith(RobolectricTestRunner::class)
class ShareHistoryTest {

    private val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<App>()
    private val component = app.component as AppSingletonComponent

    @get:Rule(order = 0)
    val host = composeHostRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    /** A file the receiver wrote and recorded in the share history. */
    private fun received(name: String, capability: Capability) = File(app.filesDir, name).apply { writeText(name) }
        .let { FileInfo(name = it.name, path = it.path, size = it.length(), capability = capability) }
        .also { runBlocking { component.transferredFileStore().saveFile(it) } }

    private fun history() = runBlocking { component.transferredFileStore().observeFiles().first() }

    private fun historyViewModel() = compose.activity.let { activity ->
        HistoryViewModel(HomeBindings.adRepository(activity), DispatcherProvider(), MediaContentMapper(), component.transferredFileStore(),
            component.bytesFormatter(), DeleteDialogFactory(StringResource(activity)), OsVersionChecker(),
            PermissionBindings.permissionManager(activity, component.appConfiguration()))
    }

    private fun idle(until: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun theHistoryListsReceivedFilesByTypeAndATapSelectsOne() {
        val activity = compose.activity
        received("beach.jpg", Capability.PICTURES)
        received("notes.pdf", Capability.FILES)
        val viewModel = historyViewModel()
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

    @Test
    fun deletingTheSelectionAsksForStorageAccessFirstThenRemovesTheFileFromDiskAndHistory() {
        val notes = received("notes.pdf", Capability.FILES)
        val viewModel = historyViewModel()
        val commands = mutableListOf<NavigationCommand>()
        viewModel.viewModelScope.launch { viewModel.events.collect { commands += it } }
        idle { viewModel.groupedFlow.value.isNotEmpty() }
        viewModel.toggleItemSelection(StringResourceIds.content_external_share, 0)
        ShadowEnvironment.addExternalDir("shared")  // the shared storage whose all-files access is asked
        val allFilesAccess = { mode: Int ->
            shadowOf(app.getSystemService(AppOpsManager::class.java))
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, mode)
        }
        val confirmDelete = {
            viewModel.onEvent(HistoryAction.DeleteClicked)
            idle { viewModel.currentState.dialogConfiguration != null }
            (viewModel.currentState.dialogConfiguration as DialogConfiguration.ConfirmationDialog).primaryAction.onClick()
        }

        allFilesAccess(AppOpsManager.MODE_ERRORED)
        confirmDelete()
        idle { commands.isNotEmpty() }
        assertEquals(listOf(NavigationCommand.Navigate(ShareRoute.Permission(listOf(PermissionType.MANAGE_STORAGE)))), commands)
        assertTrue(File(notes.path).exists())

        // The user grants all-files access on the permission screen.
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        confirmDelete()
        idle { history().isEmpty() }
        assertFalse(File(notes.path).exists())
        assertEquals(emptyList<FileInfo>(), history())
    }

    @Test
    fun aSelectedFileAlreadyGoneFromDiskDoesNotStopTheOthersFromBeingDeleted() {
        received("a.pdf", Capability.FILES)
        received("b.pdf", Capability.FILES)
        val viewModel = historyViewModel()
        val files = StringResourceIds.content_external_share
        idle { viewModel.groupedFlow.value[files].orEmpty().size == 2 }
        val paths = viewModel.groupedFlow.value.getValue(files).map { it.dataContent.path }
        File(paths[0]).delete()  // the first of the selection was removed by another app
        viewModel.toggleItemSelection(files, 0)
        viewModel.toggleItemSelection(files, 1)
        ShadowEnvironment.addExternalDir("shared")
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)

        viewModel.onEvent(HistoryAction.DeleteClicked)
        idle { viewModel.currentState.dialogConfiguration != null }
        (viewModel.currentState.dialogConfiguration as DialogConfiguration.ConfirmationDialog).primaryAction.onClick()
        idle { history().isEmpty() }

        assertFalse(File(paths[1]).exists())
    }
}
