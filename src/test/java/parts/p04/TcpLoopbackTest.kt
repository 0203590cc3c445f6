package parts.p04

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.network.tcp.TcpSocket
import app.repository5.AccountRemote
import app.repository5.SessionInfo
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import obvevio.socket.SmartNetworkManagerImpl
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import packet.Packet
import smartnetwork.SmartNetworkListener

/** Both phones in one JVM: a receiver listening on the app's port and a sender connecting to it over loopback. */
@RunWith(RobolectricTestRunner::class)
class TcpLoopbackTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val log = object : AccountRemote {
        override suspend fun fetchProfile(): Any = Unit
        override suspend fun saveProfileId(p0: String?): Any = Unit
        override suspend fun clearProfile(): Any = Unit
    }

    private val session = object : SessionInfo {
        override fun getSessionId(): String? = null
        override fun getUserToken(): String = "127.0.0.1"
        override fun getDeviceId(): String? = null
        override fun isLoggedIn(): Boolean = false
    }

    private class Events : SmartNetworkListener {
        val writerReady = CountDownLatch(1)
        val linked = CountDownLatch(1)
        val lost = CountDownLatch(1)
        val packets = LinkedBlockingQueue<Packet>()
        override fun updateStatus(connected: Boolean) = linked.countDown()
        override fun notifyHost(host: String) {}
        override fun onSocketLost(host: String, socket: TcpSocket) = lost.countDown()
        override suspend fun handlePacket(packet: Packet) { packets.put(packet) }
        override fun onStopped(stopped: Boolean) = linked.countDown()
        override fun onWriterReady() = writerReady.countDown()
    }

    private val receiverEvents = Events()
    private val senderEvents = Events()
    private val receiver = SmartNetworkManagerImpl(app, log, session)
    private val sender = SmartNetworkManagerImpl(app, log, session)

    private fun link() {
        receiver.setListener(receiverEvents)
        receiver.startSocket()
        assertTrue(receiver.startListening())
        sender.setListener(senderEvents)
        sender.startSocket()
        assertTrue(senderEvents.writerReady.await(5, TimeUnit.SECONDS))
        Thread.sleep(300) // the listener binds its port on its own thread
        assertTrue(sender.connect("127.0.0.1", 10_000, 5566))
        assertTrue(senderEvents.linked.await(10, TimeUnit.SECONDS))
        assertTrue(receiverEvents.linked.await(10, TimeUnit.SECONDS))
    }

    @After
    fun tearDown() {
        sender.stopTcpSocket()
        receiver.stopTcpSocket()
        receiver.stopTcpListener()
    }

    @Test
    fun fileSentOverLoopbackArrivesIntact() {
        link()
        assertTrue(sender.isConnected())
        val file = Random(4).nextBytes(300_000)

        sender.sendPacket(Packet(0x32, file))

        val arrived = receiverEvents.packets.poll(10, TimeUnit.SECONDS)!!
        assertEquals(0x32.toByte(), arrived.type)
        assertArrayEquals(file, arrived.data)
    }

    @Test
    fun droppedConnectionIsReportedToThePeer() {
        link()
        assertTrue(receiver.isConnected())

        sender.stopTcpSocket()

        assertTrue(receiverEvents.lost.await(10, TimeUnit.SECONDS))
        assertFalse(receiver.isConnected())
    }
}
