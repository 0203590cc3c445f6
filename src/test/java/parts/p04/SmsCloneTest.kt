package parts.p04

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Looper
import app.capability.Capability
import app.contracts.SuspendRepository
import app.core2.Provider
import app.core2.TransferMode2
import app.di.AppSingletonComponent
import app.upload.SmsSharer
import com.aomta.data.migration.api.model.APKTransferMode
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import com.zalrozo.migration.internal.models.SMSModel
import kotlinx.coroutines.runBlocking
import obvevio.socket.SmartNetworkManagerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import transfer.SmartNetworkSender
import transfer.TransferAction
import transfer.TransferState
import java.nio.channels.FileLock
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** A text message cloned over loopback: the app's SMS sender on the old phone, the app's bound receiver writing it into the new phone's messages. */
@RunWith(RobolectricTestRunner::class)
class SmsCloneTest : ContactLoopbackFixture() {

    /** The new phone's message store (the SMS provider), keeping what is written to it. */
    class MessageStore : ContentProvider() {
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri? { written.put(values!!); return Uri.withAppendedPath(uri, "${written.size}") }
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    private val message = SMSModel("5", "+46 70 123 45 67", "See you at eight", "1", "1765843200000", "1")
    private val oldPhoneMessages = object : SuspendRepository {
        override suspend fun fetchLatest(): Any = listOf(message._id)
        override suspend fun submitAll(items: List<*>): Any = listOf(message).filter { it._id in items }
    }

    private val component = (app as App).component as AppSingletonComponent
    private val receiver = component.dataReceiverRepo()
    private val senderLink = SmartNetworkManagerImpl(app, log, session)
    private val sender = contactSender(senderLink, mapOf(Capability.SMS to SmsSharer(oldPhoneMessages, json, SmartNetworkSender(senderLink))))
    private lateinit var portLock: FileLock

    @Before
    fun takePort() {
        portLock = takeAppPort()
        Robolectric.setupContentProvider(MessageStore::class.java, "sms")
    }

    @After
    fun tearDown() {
        receiver.stopTransfer()
        senderLink.stopTcpSocket()
        component.smartNetworkManager().stopTcpListener()
        Thread.sleep(300) // the sockets close on their own threads
        portLock.channel().close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aMessageSentByTheOldPhoneIsWrittenIntoTheNewPhonesMessages() {
        val local = TransferMode2.LocalTransfer(Provider.DefaultProvider.INSTANCE)
        runBlocking { receiver.setTransferMode(local) } // as the new phone's connection screen does
        Thread.sleep(300) // the listener binds its port on its own thread
        runBlocking { sender.initializeSession("127.0.0.1", 10_000, local, 5566) }
        val deadline = System.currentTimeMillis() + 10_000
        while (!senderLink.isConnected() && System.currentTimeMillis() < deadline) Thread.sleep(50)

        val chosen = listOf(CapabilityInfo(Capability.SMS, 1))
        runBlocking {
            sender.handleTransferAction(TransferAction.SendStartTransferPacketToReceiver(chosen), local)
            sender.startTransfer(TransferState.CloneState(chosen, "[]"), APKTransferMode.APK_MODE_LIST)
        }

        val row = written.poll(15, TimeUnit.SECONDS)!!
        assertEquals(listOf("+46 70 123 45 67", "See you at eight", "1765843200000"), listOf("address", "body", "date").map(row::getAsString))
    }

    companion object {
        val written = LinkedBlockingQueue<ContentValues>()
    }
}
