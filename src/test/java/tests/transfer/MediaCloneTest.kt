package tests.transfer

import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import app.capability.Capability
import app.media2.MediaCategory
import app.media2.MediaFileInfo
import app.upload.AudioSharer
import app.upload.BatchPacketSender
import app.upload.FileChunkSender
import app.upload.PictureUploader
import app.upload.VideoSharer
import app.contracts.BackupFileProvider
import app.upload.MemoSharingUploader
import app.backup.source.WhatsAppRepository
import app.upload.WhatsAppSharingMigrator
import app.backup4.WhatsAppChatCopier
import app.fileimport.DirectoryProvider
import app.fileimport.FileManager
import app.files.FileUtil
import app.model3.WhatsAppFile
import app.storage2.FileStore
import conflict.ConflictPolicy
import kotlinx.coroutines.runBlocking
import whatsapp.WhatsAppHelper
import app.contacts.ProgressTime
import app.mms.FileSource
import app.upload.RemoteFileSharer
import com.zalrozo.migration.internal.data.model.FileAsset
import es.MediaRepository
import io.files.FileTransport
import io.files.FileUploadInteractor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.context.SharingSession
import app.core2.TransferMode2
import app.packet.Packet
import app.packet.PacketType
import app.upload.FileBytesSender
import app.upload.PacketSender
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import transfer.TransferState

/** Pictures, videos and songs cloned over loopback: the old phone streams each file's bytes, the new phone keeps it in its own media folder. */
@RunWith(RobolectricTestRunner::class)
class MediaCloneTest : CategoryLoopbackFixture() {

    private val oldPhone = File(app.cacheDir, "old-phone/DCIM/Camera").apply { mkdirs() }
    private val packets by lazy { BatchPacketSender(link, unused(FileTransport::class.java)) }
    private val files by lazy { FileChunkSender(packets, unused(FileUploadInteractor::class.java), chunkSize = 1000) }

    /** The old phone's media store, holding [file] under [kind] only. */
    private fun mediaStore(kind: MediaCategory, file: File) = object : MediaRepository {
        override suspend fun queryFiles(category: MediaCategory) =
            if (category == kind) listOf(MediaFileInfo(file.name, file.path, file.length(), file.lastModified())) else emptyList()
        override suspend fun updateFiles(uri: Uri, values: ContentValues, selection: String, selectionArgs: Array<String>?) = 0
        override suspend fun sumFileSizes(category: MediaCategory): Long? = null
    }

    /** Waits for the new phone to hold a file named [name] under its [directory]. */
    private fun received(directory: String, name: String): File {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            Environment.getExternalStoragePublicDirectory(directory).walk().firstOrNull { it.name == name && it.length() > 0 }?.let { return it }
            Thread.sleep(100)
        }
        error("$name did not arrive in $directory")
    }

    @Test
    fun aPictureArrivesWholeInTheNewPhonesPicturesFolder() {
        val beach = File(oldPhone, "beach.jpg").apply { writeBytes(ByteArray(2500) { (it % 251).toByte() }) }

        clone(Capability.PICTURES, PictureUploader(packets, json, files, unused(FileUploadInteractor::class.java), mediaStore(MediaCategory.Photo, beach)))

        val copy = received(Environment.DIRECTORY_PICTURES, "beach.jpg")
        assertArrayEquals(beach.readBytes(), copy.readBytes())
        assertEquals("Camera", copy.parentFile!!.name)
    }

    @Test
    fun aVideoArrivesInTheNewPhonesMoviesFolder() {
        val clip = File(oldPhone, "clip.mp4").apply { writeBytes(ByteArray(1800) { (it % 7).toByte() }) }

        clone(Capability.VIDEOS, VideoSharer(packets, json, mediaStore(MediaCategory.Video, clip), files, unused(FileUploadInteractor::class.java)))

        assertArrayEquals(clip.readBytes(), received(Environment.DIRECTORY_MOVIES, "clip.mp4").readBytes())
    }

    @Test
    fun aSongArrivesInTheNewPhonesMusicFolder() {
        val song = File(oldPhone, "song.mp3").apply { writeBytes(ByteArray(1200) { (it % 13).toByte() }) }

        clone(Capability.AUDIOS, AudioSharer(packets, json, mediaStore(MediaCategory.Audio(false), song), files, unused(FileUploadInteractor::class.java)))

        assertArrayEquals(song.readBytes(), received(Environment.DIRECTORY_MUSIC, "song.mp3").readBytes())
    }

    @Test
    fun cancellingTheCloneStopsTheSongBeingSent() {
        val song = File(oldPhone, "song.mp3").apply { writeBytes(ByteArray(1200)) }
        val sending = CompletableDeferred<Unit>()
        val slowBytes = object : FileBytesSender by files { // the song's bytes are still going out when the clone is cancelled
            override suspend fun sendFileBytes(mode: TransferMode2, capability: Capability, filepath: String, packetType: PacketType, callback: SharingSession, byteSent: Long): Pair<Long, String?> {
                sending.complete(Unit)
                awaitCancellation()
            }
        }
        val link = object : PacketSender { override suspend fun handle(transfer: TransferMode2, packet: Packet) = true }
        val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SharingSession::class.java)) { _, _, _ -> Unit } as SharingSession
        val audio = AudioSharer(link, json, mediaStore(MediaCategory.Audio(false), song), slowBytes, unused(FileUploadInteractor::class.java))

        val clone = CoroutineScope(Dispatchers.Default).launch { audio.process(TransferState.CloneState(listOf(CapabilityInfo(Capability.AUDIOS, 1)), "[]"), session) }
        runBlocking { sending.await() }
        clone.cancel()
        assertNotNull("the song is still being sent", runBlocking { withTimeoutOrNull(5_000) { clone.join() } })
    }

    @Test
    fun aMemoArrivesInTheNewPhonesMemosFolder() {
        val note = File(app.cacheDir, "old-phone/0/Memos/note.txt").apply { parentFile!!.mkdirs(); writeText("Buy milk") }
        val oldPhoneMemos = object : BackupFileProvider {
            override suspend fun listAllFiles() = listOf(FileAsset(note.name, note.path, note.length()))
        }

        clone(Capability.MEMOS, MemoSharingUploader(link, oldPhoneMemos, files))

        val copy = File(Environment.getExternalStorageDirectory(), "Memos/note.txt")
        val deadline = System.currentTimeMillis() + 15_000
        while (!copy.exists() && System.currentTimeMillis() < deadline) Thread.sleep(100)
        assertEquals("Buy milk", copy.readText())
    }

    @Test
    fun aWhatsAppChatBackupArrivesInTheNewPhonesWhatsAppFolder() {
        val chats = File(app.cacheDir, "old-phone/WhatsApp/Databases/msgstore.db.crypt14").apply { parentFile!!.mkdirs(); writeText("chats") }
        val oldPhoneWhatsApp = object : WhatsAppRepository {
            override val isSupported = true
            override suspend fun fetchAll() = listOf(FileAsset(chats.name, chats.path, chats.length()))
            override suspend fun findMsgStoreTimestamp(): Long? = chats.lastModified()
            override suspend fun getWhatsAppSize() = chats.length()
        }

        clone(Capability.WHATSAPP, WhatsAppSharingMigrator(link, oldPhoneWhatsApp, files, ProgressTime(), crashes))

        val copy = File(Environment.getExternalStorageDirectory(), "WhatsApp/Databases/msgstore.db.crypt14")
        val deadline = System.currentTimeMillis() + 15_000
        while (!copy.isFile && System.currentTimeMillis() < deadline) Thread.sleep(100)
        assertEquals("chats", copy.readText())
    }

    @Test
    fun aReceivedWhatsAppChatIsKeptWhenItCannotBeCopied() {
        val directories = DirectoryProvider(app)
        val chat = File(app.cacheDir, "received/msgstore.db.crypt14").apply { parentFile!!.mkdirs(); writeText("chats") }
        val fullDisk = object : FileStore by FileManager(directories, FileUtil()) {
            override fun copyFile(file: File, file2: File, conflictPolicy: ConflictPolicy): File? = null
        }

        runCatching { runBlocking { WhatsAppChatCopier(fullDisk, WhatsAppHelper(directories)).copyChat(chat, WhatsAppFile(chat.name, "WhatsApp/Databases/${chat.name}", 5)) } }

        assertEquals("chats", chat.readText())
    }

    @Test
    fun aDocumentArrivesInTheNewPhonesDocumentsFolder() {
        val report = File(oldPhone.parentFile!!.parentFile, "Download/report.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF report") }
        val oldPhoneFiles = object : FileSource {
            override suspend fun findFiles(extensions: List<String>) = listOf(FileAsset(report.name, report.path, report.length()))
        }

        clone(Capability.FILES, RemoteFileSharer(packets, oldPhoneFiles, json, files, unused(FileUploadInteractor::class.java)))

        assertEquals("%PDF report", received(Environment.DIRECTORY_DOCUMENTS, "report.pdf").readText())
    }
}
