package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import com.brabedor.module.contactcleanupcore.models.Contact
import kotlinx.coroutines.flow.Flow

/**
 * The contact cleaner's copy of the device contacts: duplicate groups and the contacts that lack
 * (or have) a name, phone, e-mail or address.
 */
@Dao
interface ContactDao {
    /** One row per group of identical contacts, with the group's size in num_of_duplicates. */
    @Query("SELECT contactId, addresses, account, name, phone_numbers, emails, uri, events, organization, note, photo_uri, count(*) num_of_duplicates from contact GROUP BY name, phone_numbers, emails, addresses, events, organization, note HAVING count(*) > 1")
    fun getDuplicateContacts(): Flow<MutableList<Contact>>

    @Query("SELECT * FROM contact WHERE addresses = '[]' ORDER BY name")
    fun getContactsWithoutAddresses(): Flow<MutableList<Contact>>

    @Query("SELECT * FROM contact WHERE emails = '[]' ORDER BY name")
    fun getContactsWithoutEmails(): Flow<MutableList<Contact>>

    @Query("SELECT * FROM contact WHERE phone_numbers = '[]' ORDER BY name")
    fun getContactsWithoutPhones(): Flow<MutableList<Contact>>

    @Query("SELECT * FROM contact WHERE name = '' ORDER BY name")
    fun getContactsWithoutName(): Flow<MutableList<Contact>>

    @Query("SELECT * FROM contact WHERE emails <> '[]' AND emails <> '' ORDER BY name")
    fun getContactsWithEmails(): Flow<MutableList<Contact>>

    @Query("SELECT * FROM contact WHERE phone_numbers <> '[]' AND phone_numbers <> '' ORDER BY name")
    fun getContactsWithPhones(): Flow<MutableList<Contact>>

    @Query("SELECT * FROM contact WHERE name <> '' ORDER BY name")
    fun getContactsWithName(): Flow<MutableList<Contact>>

    /** Contacts with the same content; account, uri and photo take no part in the match. */
    @Query("SELECT * from contact WHERE name = :contactName AND phone_numbers = :phoneNumbers AND emails = :emails AND addresses = :addresses AND events = :events AND organization = :organization AND note = :note")
    fun findContact(
        contactName: String,
        phoneNumbers: String,
        emails: String,
        addresses: String,
        events: String,
        organization: String,
        note: String,
    ): Flow<MutableList<Contact>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertContact(contact: Contact)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertContacts(contacts: MutableList<Contact>)

    @Upsert
    suspend fun upsertAll(contacts: MutableList<Contact>)

    @Query("DELETE from contact")
    suspend fun deleteAll()

    @Delete
    suspend fun deleteContactChunk(contacts: List<Contact>)

    @Query("DELETE FROM contact WHERE contactId IN (:contactIds)")
    suspend fun deleteByIds(contactIds: MutableList<Long>)

    @Query("DELETE FROM contact WHERE  contactId in (:contactIds)")
    suspend fun deleteByContactIds(contactIds: MutableList<String>)

    @Query("SELECT * FROM contact ORDER BY name ASC")
    fun getAllContacts(): Flow<MutableList<Contact>>

    /** Contacts stored on the phone itself or its SIM rather than in an online account. */
    @Query("SELECT * FROM contact WHERE UPPER(account) LIKE '%PHONE%' OR UPPER(account) LIKE '%DEVICE%' OR UPPER(account) LIKE '%DEFAULT%' OR UPPER(account) LIKE '%USIM%' ORDER BY name ASC")
    fun getContactsOnDeviceAccounts(): Flow<MutableList<Contact>>

    @Query("SELECT * FROM contact WHERE account = :accountName ORDER BY name ASC")
    fun getContactsByAccount(accountName: String): Flow<MutableList<Contact>>
}
