package tests.clone

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.capability.Capability
import app.core2.Provider
import app.core2.TransferMode2
import app.di.AppSingletonComponent
import app.upload.SmsSharer
import app.contracts.SuspendRepository
import backend.ReplacementBackend
import com.aomta.data.migration.api.model.APKTransferMode
import com.zalrozo.beam.clone.presentation.activity.CloneTransferActivity
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import com.zalrozo.migration.internal.models.SMSModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import androidx.lifecycle.SavedStateHandle
import app.clone.navigation.CloneRoute
import app.ui.util.NavigationCommand
import com.zalrozo.beam.clone.presentation.transferring.recieving.ReceiverTransferringDataScreenViewModel
import com.zalrozo.beam.clone.presentation.transferring.recieving.ReceivingEvent
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.concurrent.LinkedBlockingQueue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tests.backendRule
import tests.clickText
import org.robolectric.shadows.ShadowChoreographer
import tests.share.sheetShows
import tests.transfer.AppReceiverFixture
import tests.transfer.SmsCloneTest
import tests.screenTexts
import tests.waitForText
import transfer.SmartNetworkSender
import transfer.TransferAction
import transfer.TransferRole
import transfer.TransferState
import java.util.concurrent.TimeUnit

/** The new phone in the clone's transfer activity, once the old phone is linked over loopback and starts sending. */
@RunWith(RobolectricTestRunner::class)
class CloneReceivingScreenTest : AppReceiverFixture() {

    private val message = SMSModel("5", "+46 70 123 45 67", "See you at eight", "1", "1765843200000", "1")
    private val oldPhoneMessages = object : SuspendRepository {
        override suspend fun fetchLatest(): Any = listOf(message._id)
        override suspend fun submitAll(items: List<*>): Any = listOf(message).filter { it._id in items }
    }

    private val sender = contactSender(senderLink, mapOf(Capability.SMS to SmsSharer(oldPhoneMessages, json, SmartNetworkSender(senderLink))))
    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val local = TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE)

    @Before
    fun start() {
        // Frames come as the clock moves, not each moving it on: the waiting step's hourglass plays forever.
        ShadowChoreographer.setPaused(true)
        Robolectric.setupContentProvider(SmsCloneTest.MessageStore::class.java, "sms")
    }

    @After
    fun stop() {
        watching.cancel()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
    }

    private lateinit var activity: CloneTransferActivity

    private fun openNewPhone(): View = Robolectric.buildActivity(CloneTransferActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), CloneTransferActivity::class.java).putExtra("transfer_start_route_name", TransferRole.TARGET))
        .setup().get().also { activity = it }.window.decorView

    @Test
    fun afterTheWaitingStepTheNewPhoneShowsTheReceivingScreenAndTheOldPhonesMessageArrives() {
        val screen = openNewPhone()
        screen.waitForText("Passcode")
        // As the connection screen does once its code is shown (here without Wi-Fi, which gives the code's address).
        connect(sender, local)
        sheetShows("Accept").clickText("Accept")
        screen.waitForText("Waiting for the transfer")

        val chosen = listOf(CapabilityInfo(Capability.SMS, 1))
        runBlocking { sender.handleTransferAction(TransferAction.SendStartTransferPacketToReceiver(chosen), local) }
        screen.waitForText("Categories transferred 0/0") // the receiving screen, ready for the data
        // The old phone sends while this phone's main thread goes on drawing (and answering each category).
        watching.launch { sender.startTransfer(TransferState.CloneState(chosen, "[]"), APKTransferMode.APK_MODE_LIST) }

        val row = SmsCloneTest.written.poll(15, TimeUnit.SECONDS)!!
        assertEquals(listOf("+46 70 123 45 67", "See you at eight"), listOf("address", "body").map(row::getAsString))
        screen.waitForText("Transfer completed")
        assertTrue(screen.screenTexts().toString(), "Continue" in screen.screenTexts())

        // Continue opens the completed screen with its suggestions for the new phone; Close leaves the transfer.
        screen.clickText("Continue")
        screen.waitForText("Optimize your phone")
        assertTrue(screen.screenTexts().toString(), screen.screenTexts().count { it == "Clean now" } == 2)
        screen.clickText("CLOSE") // the button shows its label in capitals
        settle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun disconnectingBeforeTheEndAsksFirstThenTellsTheOldPhoneAndLeavesForTheTypeSelection() {
        val vm = AppSingletonComponent.ViewModelC(component, null, SavedStateHandle(), null).hiltViewModelMap
            .getValue(ReceiverTransferringDataScreenViewModel::class.java).get() as ReceiverTransferringDataScreenViewModel
        val routes = LinkedBlockingQueue<Any>()
        watching.launch { vm.events.collect { (it as? NavigationCommand.Navigate)?.destination?.let(routes::put) } }

        vm.handleCapabilityEvent(ReceivingEvent.OnDisconnectClicked)
        settle()
        val ask = vm.currentState.dialogConfiguration as DialogConfiguration.ConfirmationDialog
        ask.secondaryAction!!.onClick() // Cancel: the transfer goes on
        settle()
        assertNull(vm.currentState.dialogConfiguration)
        assertTrue(routes.isEmpty())

        vm.handleCapabilityEvent(ReceivingEvent.OnDisconnectClicked)
        settle()
        (vm.currentState.dialogConfiguration as DialogConfiguration.ConfirmationDialog).primaryAction.onClick() // Yes
        // The cancel goes out, two seconds pass, the link is closed, then type selection follows.
        var route: Any? = null
        repeat(20) { if (route == null) { settle(); route = routes.poll(100, TimeUnit.MILLISECONDS) } }
        assertEquals(CloneRoute.TypeSelection, route)
    }

    private val watching = CoroutineScope(Dispatchers.IO)

    private fun settle() = repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(20) }
}
