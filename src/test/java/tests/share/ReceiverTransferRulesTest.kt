package tests.share

import android.app.AppOpsManager
import android.app.Application
import android.os.Looper
import android.os.Process
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.contacts.DisconnectReason
import app.context.TransferEvent
import app.di.AppSingletonComponent
import app.ui.util.NavigationCommand
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.share.presentation.transferring.receiver.ReceiverTransferVM
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.permission.api.model.PermissionType
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import share.navigation.ShareTransferRoute
import share.receiver.ReceiverConnectionDataUi
import java.time.Duration

/** The share receiver's transfer model: where a remote receiver starts, how the transfer's end and the sender's disconnect are told. */
@RunWith(RobolectricTestRunner::class)
class ReceiverTransferRulesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val component = (app as App).component as AppSingletonComponent
    private val receiver = component.dataReceiverRepo()

    private fun model(route: SavedStateHandle = SavedStateHandle()) = (AppSingletonComponent.ViewModelC(component, null, route, null)
        .hiltViewModelMap.getValue(ReceiverTransferVM::class.java).get() as ReceiverTransferVM).also { settle() }

    private fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(25) }

    @Test
    fun aRemoteReceiverWithoutStorageAccessIsSentToThePermissionScreenFirst() {
        ShadowEnvironment.addExternalDir("/sdcard") // the phone's shared storage, not given to the app
        app.getSystemService(AppOpsManager::class.java)!!.setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        val desktop = Json.encodeToString(ReceiverConnectionDataUi.serializer(), ReceiverConnectionDataUi("42", "Desk", "windows"))

        val vm = model(SavedStateHandle(mapOf("connectionData" to desktop)))

        val shown = vm.events.replayCache.single() as NavigationCommand.Navigate
        assertEquals(ShareTransferRoute.Permission(listOf(PermissionType.MANAGE_STORAGE)), shown.destination)
    }

    @Test
    fun aTransferEndingWithNoFileSavedSaysSoAndALaterDisconnectChangesNothing() {
        val vm = model()

        receiver.onDataInfo(TransferEvent.TransferEnd(false, false))
        settle()
        val ended = vm.state.value.dialogConfiguration as DialogConfiguration.SimpleDialog
        assertTrue(vm.state.value.isCompleted)
        assertEquals("No files were received.", ended.description)

        receiver.onDataInfo(TransferEvent.Disconnect(DisconnectReason.INTERNAL))
        settle()
        assertEquals(ended, vm.state.value.dialogConfiguration)
    }

    @Test
    fun theSendersDisconnectDuringTheTransferIsReported() {
        val vm = model()

        receiver.onDataInfo(TransferEvent.Disconnect(DisconnectReason.INTERNAL))
        settle()

        val shown = vm.state.value.dialogConfiguration as DialogConfiguration.ErrorDialog
        assertEquals("Disconnection occurred", shown.title)
    }
}
