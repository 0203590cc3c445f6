package dao

import androidx.room.Dao
import androidx.room.Query
import com.brabedor.module.contactcleanupcore.models.Contact
import kotlinx.coroutines.flow.Flow

/**
 * Room access to the contact cleaner's copy of the address book.
 */
@Dao
interface RawContactDao {

    @Query("DELETE FROM contact WHERE contactId IN (:contactIds)")
    suspend fun deleteByContactIds(contactIds: List<String>)

    @Query("SELECT * FROM contact ORDER BY name ASC")
    fun getAllContacts(): Flow<List<Contact>>
}
