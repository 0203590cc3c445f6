package tests.share

import app.context.SenderPacket
import app.core2.Provider
import app.core2.TransferMode2
import backend.ReplacementBackend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tests.backendRule
import tests.transfer.AppReceiverFixture
import transfer.TransferEvent
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Over loopback, the receiver's ready packet reaches whoever watches the sender's events (the sender's connection screen goes on with it). */
@RunWith(RobolectricTestRunner::class)
class ReceiverReadyTest : AppReceiverFixture() {

    private val sender = contactSender(senderLink)
    private val watching = CoroutineScope(Dispatchers.IO)

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)

    @After
    fun stopWatching() {
        watching.cancel()
    }

    @Test
    fun theReceiversReadyPacketReachesTheSendersWatchers() {
        val seen = LinkedBlockingQueue<TransferEvent>()
        val watched = CountDownLatch(1)
        watching.launch { sender.observeEvents().also { watched.countDown() }.collect { seen.put(it) } }
        assertTrue(watched.await(5, TimeUnit.SECONDS))
        val local = TransferMode2.LocalTransfer(Provider.AlternateProvider.INSTANCE)
        connect(sender, local)

        runBlocking { receiver.handleTransferEvent(SenderPacket.ReceiverReadyPacket) }

        val ready = generateSequence { seen.poll(10, TimeUnit.SECONDS) }.firstOrNull { it is TransferEvent.ReceiverIsReady }
        assertTrue("the sender saw: $seen", ready != null)
    }
}
