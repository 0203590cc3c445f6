package tests.transfer

import androidx.test.core.app.ApplicationProvider
import app.di.AppSingletonComponent
import app.download.model.TransferSource
import app.packet.Packet
import app.packet.PacketType
import app.transfer.api.DataSentResponseMapperImpl
import app.transfer.api.SessionFactory
import app.transfer.data.RemoteDataWriter
import app.filetransfer.RemoteTransportAdapter
import backend.ReplacementBackend
import com.brabedor.datatransferapp.filesharing.App
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import tests.backendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import transfer.EngineBindings

/** A remote share's packets go up to the relay (the replacement backend), which keeps them for the receiver. */
@RunWith(RobolectricTestRunner::class)
class RelayUploadTest {

    private val server = ReplacementBackend()
    @get:Rule val serverRule = backendRule(server)
    private val app = ApplicationProvider.getApplicationContext<App>()

    private fun writer() = RemoteDataWriter(
        DataSentResponseMapperImpl(SessionFactory { _, _ -> error("no session expected") }),
        (app.component as AppSingletonComponent).remoteService(),
    )

    @Test
    fun sharedContentAndFileInformationArriveAtTheRelay() {
        val content = """{"platform":"Android","content_information":[{"capability":"files","count":1,"size":250000}]}"""
        val file = """{"name":"trip.jpg","path":"/sdcard/DCIM/trip.jpg","size":250000}"""

        runBlocking {
            assertTrue(writer().write(TransferSource.Remote("ch-9", listOf(Packet(PacketType.REMOTE_TRANSFER_INFORMATION, content))), false))
            assertTrue(writer().write(TransferSource.Remote("ch-9", listOf(Packet(PacketType.FILE_DATA, file))), false))
        }

        assertEquals(content, server.remoteContent["ch-9"])
        assertEquals(listOf("file" to file), server.remoteFiles["ch-9"])
    }

    @Test
    fun aPacketTheRelayDoesNotCarryCountsAsSentWithoutARequest() {
        val sent = runBlocking { writer().write(TransferSource.Remote("ch-9", listOf(Packet(PacketType.PCK_CONTACT_DATA, "[]"))), false) }

        assertTrue(sent)
        assertTrue(server.received.toString(), server.received.none { it.path.startsWith("/file-sharing-remote/") })
    }

    @Test
    fun theReceiverReadsTheSharedContentBackFromTheRelay() {
        server.remoteContent["ch-4"] = """{"platform":"Android","content_information":[{"capability":"files","count":1,"size":250000}]}"""
        val relay = EngineBindings.relay(app.component as AppSingletonComponent) as RemoteTransportAdapter

        val packets: Any = runBlocking { relay.moveFile("ch-4", "1.0") }
        val first = runBlocking { (packets as Flow<*>).first() as Packet }

        assertEquals(PacketType.REMOTE_TRANSFER_INFORMATION, first.type)
    }
}
