package parts.p07

import android.content.Context
import android.provider.ContactsContract
import androidx.test.core.app.ApplicationProvider
import app.contacts.backup.ContactsBackupRepository
import appinfo.ContactDataStore
import com.brabedor.module.contactcleanupcore.models.Contact
import contact.cleanup.ContactCleanerImpl
import dao.ContactDao
import dao.RawContactDao
import es.ContactRepository
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactCleanerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val provider = Robolectric.setupContentProvider(RecordingContactsProvider::class.java, ContactsContract.AUTHORITY)
    private val calls = mutableListOf<String>()

    private inline fun <reified T> recorder(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a ->
            calls += "${T::class.java.simpleName}.${m.name}(${a?.firstOrNull()})"; Unit
        } as T

    private val cleaner = ContactCleanerImpl(
        recorder<ContactDao>(), recorder<RawContactDao>(),
        ContactDataStore(context, object : ContactRepository {
            override suspend fun queryCount(contactSource: app.media2.ContactSource) = 0
        }),
        object : ContactsBackupRepository {
            override suspend fun backup() { calls += "backup" }
            override suspend fun clear() {}
        },
    )
    private val selected = listOf(Contact(contactId = 7), Contact(contactId = 9))

    @Test
    fun selectedContactsAreBackedUpThenRemovedFromDeviceAndLocalCopy() {
        val progress = runBlocking { cleaner.deleteContacts(selected).toList() }
        assertEquals(listOf(1f, 100f, 100f), progress)
        assertEquals(listOf("7", "9"), provider.deleted)
        assertEquals(listOf("backup", "ContactDao.deleteByContactIds([7, 9])"), calls)
    }

    @Test
    fun aFailedDeviceDeleteKeepsTheLocalRowsButProgressCompletes() {
        provider.failDeletes = true
        val progress = runBlocking { cleaner.deleteContactsWithList(selected).toList() }
        assertEquals(100f, progress.last())
        assertEquals(emptyList<String>(), calls)
    }
}
