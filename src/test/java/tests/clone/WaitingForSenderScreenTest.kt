package tests.clone

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.capability.Capability
import app.clone.navigation.CloneRoute
import app.core2.Provider
import app.core2.TransferMode2
import app.di.AppSingletonComponent
import app.ui.util.NavigationCommand
import backend.ReplacementBackend
import com.aomta.data.migration.api.model.APKTransferMode
import com.zalrozo.beam.clone.presentation.connection.receiver.ReceiverConnectionViewModel
import com.zalrozo.beam.clone.presentation.receiver.waiting_for_sender.WaitingForSenderAction
import com.zalrozo.beam.clone.presentation.receiver.waiting_for_sender.WaitingForSenderScreenViewModel
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import android.Manifest
import app.context.TransferEvent
import app.resources3.StringResourceIds
import com.zalrozo.permission.api.model.PermissionType
import org.junit.Rule
import tests.backendRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.transfer.AppReceiverFixture
import transfer.TransferAction
import transfer.TransferState
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The new phone's steps after the old phone links to it over loopback: accept it, wait for its categories, then the transfer. */
@RunWith(RobolectricTestRunner::class)
class WaitingForSenderScreenTest : AppReceiverFixture() {

    private val sender = contactSender(senderLink)
    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val watching = CoroutineScope(Dispatchers.IO)

    @After
    fun stopWatching() {
        watching.cancel()
    }

    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(25) }

    private inline fun <reified T : ViewModel> model(): T =
        AppSingletonComponent.ViewModelC(component, null, SavedStateHandle(), null).hiltViewModelMap.getValue(T::class.java).get() as T

    /** The routes [vm] asks to go to, as they come. */
    private fun routesOf(vm: ReceiverConnectionViewModel) = LinkedBlockingQueue<Any>().also { routes ->
        watching.launch { vm.events.collect { (it as? NavigationCommand.Navigate)?.destination?.let(routes::put) } }
    }

    private fun routesOf(vm: WaitingForSenderScreenViewModel) = LinkedBlockingQueue<Any>().also { routes ->
        watching.launch { vm.events.collect { (it as? NavigationCommand.Navigate)?.destination?.let(routes::put) } }
    }

    private fun LinkedBlockingQueue<Any>.next(): Any? {
        repeat(40) { settle(); poll(250, TimeUnit.MILLISECONDS)?.let { return it } }
        return null
    }

    private val local = TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE)

    /** The old phone links and is accepted: the new phone goes on to its waiting step, whose model and routes this returns. */
    private fun acceptedOldPhone(): Pair<WaitingForSenderScreenViewModel, LinkedBlockingQueue<Any>> {
        val connection = model<ReceiverConnectionViewModel>()
        val connectionRoutes = routesOf(connection)
        settle()
        connect(sender, local) // the receiver listens as the connection model does once its activation code is shown
        var asked: DialogConfiguration.ConfirmationDialog? = null
        repeat(200) { if (asked == null) { settle(); asked = connection.state.value.dialogConfiguration as? DialogConfiguration.ConfirmationDialog } }
        asked!!.primaryAction.onClick()

        assertEquals(CloneRoute.WaitingForSender, connectionRoutes.next())
        val waiting = model<WaitingForSenderScreenViewModel>()
        return waiting to routesOf(waiting).also { settle() }
    }

    @Test
    fun onceTheOldPhoneIsAcceptedTheNewPhoneWaitsThenShowsTheTransferItStarts() {
        val (waiting, waitingRoutes) = acceptedOldPhone()
        // Its Disconnect button asks first; Cancel keeps the link.
        waiting.event(WaitingForSenderAction.Idle.INSTANCE)
        settle()
        val confirm = waiting.state.value.dialogConfiguration as DialogConfiguration.ConfirmationDialog
        assertEquals("Cancel", confirm.primaryAction.text)
        confirm.primaryAction.onClick()
        settle()
        assertNull(waiting.state.value.dialogConfiguration)

        val chosen = listOf(CapabilityInfo(Capability.CONTACTS, 1))
        runBlocking {
            sender.handleTransferAction(TransferAction.SendStartTransferPacketToReceiver(chosen), local)
            sender.startTransfer(TransferState.CloneState(chosen, "[]"), APKTransferMode.APK_MODE_LIST)
        }
        assertEquals(CloneRoute.ReceiverTransferring, waitingRoutes.next())
    }

    @Test
    fun theCategoriesThisPhoneCantWriteYetAreAskedForBeforeTheTransfer() {
        val (waiting, waitingRoutes) = acceptedOldPhone()
        receiver.onDataInfo(TransferEvent.PermissionRequired(listOf(Capability.CONTACTS)))
        var asked: DialogConfiguration.WarningDialog? = null
        repeat(20) { if (asked == null) { settle(); asked = waiting.state.value.dialogConfiguration as? DialogConfiguration.WarningDialog } }
        assertTrue(asked!!.description, asked!!.description!!.endsWith("\"${app.getString(StringResourceIds.write_contacts)}\""))

        asked!!.primaryAction.onClick()
        assertEquals(CloneRoute.Permission(listOf(PermissionType.WRITE_CONTACT)), waitingRoutes.next())

        // Granted on the permission screen: the sender is told and the transfer screen follows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS)
        waiting.handleDialogType()
        assertEquals(CloneRoute.ReceiverTransferring, waitingRoutes.next())
    }
}
