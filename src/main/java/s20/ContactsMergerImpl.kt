package s20

import com.brabedor.module.contactcleanupcore.models.Contact
import dao.ContactDao
import dao.RawContactDao
import datasource.AppContactsManager
import insertion.ContactsInserter

/** Inserts merged contacts into the device's contacts and keeps the cleaner's table in step. */
class ContactsMergerImpl(
    private val contactDao: ContactDao,
    private val rawContactDao: RawContactDao,
    private val contactDataSource: AppContactsManager,
) : ContactsInserter {
    override suspend fun insert(contact: Contact): Long? = contactDataSource.insertContact(contact)?.toLong()

    override suspend fun update(contact: Contact) = contactDao.insertContact(contact)
}
