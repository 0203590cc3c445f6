package tests.transfer

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import app.capability.Capability
import app.contracts.SuspendRepository
import app.upload.SmsSharer
import com.zalrozo.migration.internal.data.model.CapabilityInfo
import com.zalrozo.migration.internal.models.SMSModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import transfer.SmartNetworkSender
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** A text message cloned over loopback: the app's SMS sender on the old phone, the app's bound receiver writing it into the new phone's messages. */
@RunWith(RobolectricTestRunner::class)
class SmsCloneTest : AppReceiverFixture() {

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

    private val sender = contactSender(senderLink, mapOf(Capability.SMS to SmsSharer(oldPhoneMessages, json, SmartNetworkSender(senderLink))))
    @Before
    fun setUp() {
        Robolectric.setupContentProvider(MessageStore::class.java, "sms")
    }

    @Test
    fun aMessageSentByTheOldPhoneIsWrittenIntoTheNewPhonesMessages() {
        connect(sender)
        send(sender, listOf(CapabilityInfo(Capability.SMS, 1)))

        val row = written.poll(15, TimeUnit.SECONDS)!!
        assertEquals(listOf("+46 70 123 45 67", "See you at eight", "1765843200000"), listOf("address", "body", "date").map(row::getAsString))
    }

    companion object {
        val written = LinkedBlockingQueue<ContentValues>()
    }
}
