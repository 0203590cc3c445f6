package tests.backup

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.backup.BackupScreenBindings
import app.di.AppSingletonComponent
import app.ui.util.NavigationCommand
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.transfer.common.model.LocalTransferMode
import com.zalrozo.transfer.common.model.TransferMode
import destinations3.MenuScreenDestination
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A desktop backup that fails keeps its size and date for the paired desktop's screen and goes back to the menu. */
@RunWith(RobolectricTestRunner::class)
class DesktopBackupSendingTest {

    private val component = ApplicationProvider.getApplicationContext<App>().component as AppSingletonComponent

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }

    @After
    fun end() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `a failed backup keeps its size and date and returns to the menu`() {
        val viewModel = BackupScreenBindings.backupSendingViewModel(component,
            SavedStateHandle(mapOf("transferMode" to TransferMode.Local(LocalTransferMode.Share))))
        val commands = mutableListOf<Any>()
        viewModel.viewModelScope.launch { viewModel.events.collect { commands += it } }
        idle()

        val before = System.currentTimeMillis()
        viewModel.onTransferFailed()
        idle()
        val storage = component.keyValueStore()
        assertEquals(viewModel.state.value.transferDataSize, storage.loadOrNull("last_desktop_backup_size", String::class.java))
        assertTrue(storage.loadOrNull("last_desktop_backup_date", Long::class.java)!! >= before)
        assertEquals(NavigationCommand.NavigateWithPop(MenuScreenDestination), commands.last())
    }
}
