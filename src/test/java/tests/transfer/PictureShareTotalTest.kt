package tests.transfer

import app.capability.Capability
import app.context.SharingSession
import app.contacts.MoshiJsonConverter
import app.core2.Provider
import app.core2.TransferMode2
import app.packet.Packet
import app.transfer.model.FileInfo
import app.upload.FileBytesSender
import app.upload.PacketSender
import app.upload.PictureUploader
import com.squareup.moshi.Moshi
import es.MediaRepository
import io.files.FileUploadInteractor
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import transfer.TransferState

/** The total a shared picture's start packet announces to the receiving phone. */
@RunWith(RobolectricTestRunner::class)
class PictureShareTotalTest {

    private fun <T> unused(type: Class<T>): T = type.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, m, _ -> error("not expected: ${m.name}") })

    @Test
    fun aSharedPictureIsAnnouncedWithItsOwnSize() {
        val sent = mutableListOf<Packet>()
        val link = object : PacketSender {
            override suspend fun handle(transfer: TransferMode2, packet: Packet) = false.also { sent += packet } // the link then drops
        }
        val beach = FileInfo(name = "beach.jpg", path = "/storage/emulated/0/DCIM/beach.jpg", size = 2500, capability = Capability.PICTURES)
        val uploader = PictureUploader(link, MoshiJsonConverter(Moshi.Builder().build()), unused(FileBytesSender::class.java),
            unused(FileUploadInteractor::class.java), unused(MediaRepository::class.java))

        runBlocking {
            uploader.process(TransferState.ShareState(TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE), mapOf(Capability.PICTURES to listOf(beach))),
                unused(SharingSession::class.java))
        }

        assertEquals("2500", sent.single().text)
    }
}
