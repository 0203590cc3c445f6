package parts.p02

import android.os.Looper
import app.context.SenderPacket
import app.core2.Provider
import app.core2.TransferMode2
import app.di.AppSingletonComponent
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import obvevio.socket.SmartNetworkManagerImpl
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import parts.backendRule
import parts.p04.ContactLoopbackFixture
import parts.p04.takeAppPort
import transfer.TransferEvent
import java.nio.channels.FileLock
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Over loopback, the receiver's ready packet reaches whoever watches the sender's events (the sender's connection screen goes on with it). */
@RunWith(RobolectricTestRunner::class)
class ReceiverReadyTest : ContactLoopbackFixture() {

    private val component = (app as App).component as AppSingletonComponent
    private val receiver = component.dataReceiverRepo()
    private val senderLink = SmartNetworkManagerImpl(app, log, session)
    private val sender = contactSender(senderLink)
    private val watching = CoroutineScope(Dispatchers.IO)
    private lateinit var portLock: FileLock

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)

    @Before
    fun takePort() {
        portLock = takeAppPort()
    }

    @After
    fun tearDown() {
        watching.cancel()
        receiver.stopTransfer()
        senderLink.stopTcpSocket()
        component.smartNetworkManager().stopTcpListener()
        Thread.sleep(300) // the sockets close on their own threads
        portLock.channel().close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theReceiversReadyPacketReachesTheSendersWatchers() {
        val seen = LinkedBlockingQueue<TransferEvent>()
        val watched = CountDownLatch(1)
        watching.launch { sender.observeEvents().also { watched.countDown() }.collect { seen.put(it) } }
        assertTrue(watched.await(5, TimeUnit.SECONDS))
        val local = TransferMode2.LocalTransfer(Provider.AlternateProvider.INSTANCE)
        runBlocking { receiver.setTransferMode(local) }
        Thread.sleep(300) // the listener binds its port on its own thread
        runBlocking { sender.initializeSession("127.0.0.1", 10_000, local, 5566) }
        val deadline = System.currentTimeMillis() + 10_000
        while (!senderLink.isConnected() && System.currentTimeMillis() < deadline) Thread.sleep(50)

        runBlocking { receiver.handleTransferEvent(SenderPacket.ReceiverReadyPacket) }

        val ready = generateSequence { seen.poll(10, TimeUnit.SECONDS) }.firstOrNull { it is TransferEvent.ReceiverIsReady }
        assertTrue("the sender saw: $seen", ready != null)
    }
}
