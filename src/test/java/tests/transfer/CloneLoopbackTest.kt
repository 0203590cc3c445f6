package tests.transfer

import app.contacts.DisconnectReason
import app.core2.Provider
import app.core2.TransferMode2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import obvevio.socket.SmartNetworkManagerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import transfer2.ContactsSharingPacketHandler
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

import app.context.TransferEvent as ReceiverEvent

/** A clone between two phones in this JVM: the sender's repository and the receiver's repository over loopback. */
@RunWith(RobolectricTestRunner::class)
class CloneLoopbackTest : ContactLoopbackFixture() {

    private val senderLink = SmartNetworkManagerImpl(app, log, session)
    private val sender = contactSender(senderLink)

    private val saved = LinkedBlockingQueue<String>()
    private val receiver = plainReceiver(SmartNetworkManagerImpl(app, log, session), ContactsSharingPacketHandler(keeping(saved)))

    private val watching = CoroutineScope(Dispatchers.IO)

    @Before
    fun takePort() {
        takeAppPort()
    }

    @After
    fun tearDown() {
        watching.cancel()
        receiver.stopTransfer()
        senderLink.stopTcpSocket()
        Thread.sleep(300) // the sockets close on their own threads
    }

    private val shown = LinkedBlockingQueue<ReceiverEvent>()
    private val local = TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE)

    /** The receiver listens, as its screen starts it, and the sender connects to it. */
    private fun link() {
        val watched = CountDownLatch(1)
        watching.launch { receiver.getTransferStateFlow().also { watched.countDown() }.collect { shown.put(it) } }
        assertTrue(watched.await(5, TimeUnit.SECONDS))
        runBlocking { receiver.setTransferMode(local) }
        Thread.sleep(300) // the listener binds its port on its own thread
        runBlocking { sender.initializeSession("127.0.0.1", 10_000, local, 5566) }
        val deadline = System.currentTimeMillis() + 10_000
        while (!senderLink.isConnected() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(senderLink.isConnected())
    }

    @Test
    fun senderGoneEndsTheReceiversTransferWithAnError() {
        link()

        senderLink.stopTcpSocket()

        val error = generateSequence { shown.poll(10, TimeUnit.SECONDS) }.first { it is ReceiverEvent.Disconnect }
        assertEquals(ReceiverEvent.Disconnect(DisconnectReason.INTERNAL), error)
    }
}
