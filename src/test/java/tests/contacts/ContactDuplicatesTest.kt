package tests.contacts

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.brabedor.module.contactcleanupcore.datasources.localdb.ContactRoomDatabase
import com.brabedor.module.contactcleanupcore.models.Contact
import com.brabedor.module.contactcleanupcore.models.PhoneNumber
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactDuplicatesTest {

    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), ContactRoomDatabase::class.java).build()
    private val dao = db.getDuplicateDao()

    private fun contact(id: Long, name: String, phone: String) =
        Contact(contactId = id, name = name, phoneNumbers = mutableListOf(PhoneNumber(phone, 2, "", phone.replace(" ", ""))))

    @Test
    fun sameNameContactsWithTheSameDetailsFormOneDuplicateGroup() = runBlocking {
        dao.insertContacts(mutableListOf(
            contact(1, "Alice", "555 0100"), contact(2, "Alice", "555 0100"), contact(3, "Alice", "555 0199"),
            contact(4, "Bob", "555 0200"), contact(5, "", "555 0300"),
        ))
        val groups = dao.getDuplicateContacts().first()
        assertEquals(listOf("Alice" to 2), groups.map { it.name to it.numOfDuplicates })
        assertEquals("555 0100", groups[0].phoneNumbers.single().value)
        assertEquals(listOf(5L), dao.getContactsWithoutName().first().map { it.contactId })
        assertEquals(listOf("Alice", "Alice"), dao.findContact("Alice", "[{\"value\":\"555 0100\",\"type\":2,\"label\":\"\",\"normalized\":\"5550100\"}]",
            "[]", "[]", "[]", "{\"company\":\"\",\"title\":\"\",\"department\":\"\"}", "").first().map { it.name })
    }
}
