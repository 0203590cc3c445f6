package tests.transfer

import android.os.Build
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.capability.Capability
import app.context.TransferEvent as ReceiverEvent
import app.core2.Provider
import app.core2.TransferMode2
import app.di.AppSingletonComponent
import backend.ReplacementBackend
import com.zalrozo.beam.clone.presentation.connection.receiver.ReceiverConnectionViewModel
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Rule
import tests.backendRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The app's bound receiver (the new phone) behind the clone's receiver connection model, with an old phone on loopback sending one contact. */
@RunWith(RobolectricTestRunner::class)
class ReceiverBindingTest : AppReceiverFixture() {

    private val sender = contactSender(senderLink)
    private val shown = LinkedBlockingQueue<ReceiverEvent>()
    private val watching = CoroutineScope(Dispatchers.IO)

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)

    @After
    fun stopWatching() {
        watching.cancel()
    }

    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(25) }

    @Test
    fun receiverModelAsksToAcceptTheOldPhoneThenReceivesItsContacts() {
        val model = AppSingletonComponent.ViewModelC(component, null, SavedStateHandle(), null)
            .hiltViewModelMap.getValue(ReceiverConnectionViewModel::class.java).get() as ReceiverConnectionViewModel
        val watched = CountDownLatch(1)
        watching.launch { receiver.getTransferStateFlow().also { watched.countDown() }.collect { shown.put(it) } }
        assertTrue(watched.await(5, TimeUnit.SECONDS))
        settle()
        val local = TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE)
        connect(sender, local) // the receiver listens as the model does once its activation code is shown

        // The old phone's connection request reaches the model through the bound receiver: it asks whether to accept that phone.
        var asked: DialogConfiguration.ConfirmationDialog? = null
        repeat(50) { if (asked == null) { settle(); asked = model.state.value.dialogConfiguration as? DialogConfiguration.ConfirmationDialog } }
        assertTrue(asked!!.description, asked!!.description!!.contains(Build.MODEL))
        asked!!.primaryAction.onClick()
        settle()

        send(sender, listOf(CapabilityInfo(Capability.CONTACTS, 1)), local)
        val started = generateSequence { shown.poll(10, TimeUnit.SECONDS) }.filterIsInstance<ReceiverEvent.TransferStarted>().first()
        assertEquals(listOf(Capability.CONTACTS), started.data.map { it.capability })
        val received = generateSequence { shown.poll(10, TimeUnit.SECONDS) }.filterIsInstance<ReceiverEvent.CapabilityReceived>().first()
        assertEquals(Capability.CONTACTS, received.capability)
    }
}
