package tests.backup

import android.app.AppOpsManager
import android.os.Looper
import android.os.Process
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.backup.BackupScreenBindings
import app.contentselection.ContentSelectionAction
import app.di.AppSingletonComponent
import app.navigation6.Labeled
import app.ui.util.NavigationCommand
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.transfer.common.model.LocalTransferMode
import com.zalrozo.transfer.common.model.TransferMode
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** The desktop backup's file selection asks for storage access first, and leaves when it is refused. */
@RunWith(RobolectricTestRunner::class)
class DesktopBackupSelectionTest {

    private val component = ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }

    @After
    fun end() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `without storage access the selection asks for it and leaves when it stays refused`() {
        ShadowEnvironment.addExternalDir("shared")  // the shared storage whose all-files access is asked
        val app = ApplicationProvider.getApplicationContext<App>()
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        val viewModel = BackupScreenBindings.backupFilesSelectionViewModel(component,
            SavedStateHandle(mapOf("transferMode" to TransferMode.Local(LocalTransferMode.Share))))
        val commands = mutableListOf<Any>()
        viewModel.viewModelScope.launch { viewModel.eventsFlow.collect { commands += it } }
        idle()
        val asked = (commands.single() as NavigationCommand.Navigate).destination as Labeled
        assertTrue(asked.getLabel(), asked.getLabel().startsWith("permission_screen/"))

        viewModel.onEvent(ContentSelectionAction.OnNavigated)
        viewModel.onEvent(ContentSelectionAction.OnPermissionGranted)
        idle()
        assertEquals(NavigationCommand.NavigateBack, commands.last())
    }
}
