/*
 * Implements RawContactDao against the Room database: it writes, deletes and streams Contact rows.
 * One Converters instance turns the list and organization fields into JSON and back. Writes go
 * through an INSERT OR REPLACE adapter whose bind order follows its column list, and
 * getAllContacts reads rows back with the same column-to-field mapping. deleteByContactIds builds
 * its IN clause at call time and runs it in a write transaction. getAllContacts returns a Flow
 * that re-runs its query when the contact table changes.
 */
package com.brabedor.module.contactcleanupcore.datasources.localdb

import androidx.room.RoomDatabase as c0_2
import androidx.room.EntityDeleteOrUpdateAdapter as g_2
import androidx.room.EntityInsertAdapter as i_2
import com.brabedor.module.contactcleanupcore.models.Contact
import androidx.sqlite.SQLiteStatement as d_2
import kotlin.reflect.KClass
import dao.RawContactDao
import kotlinx.coroutines.flow.Flow as f_2

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class RawContactDaoImpl(
  __db: c0_2,
) : RawContactDao {
  private val __db: c0_2

  /**
   * Binds all twelve Contact columns; a row with an existing contactId is replaced rather than
   * rejected.
   */
  private val __insertionAdapterOfContact: i_2<Contact>

  /**
   * Shared by the binder and the reader, so JSON written for a field is parsed back by the
   * matching method.
   */
  private val __converters: Converters = Converters()

  private val __deletionAdapterOfContact: g_2<Contact>

  init {
    this.__db = __db
    this.__insertionAdapterOfContact = object : i_2<Contact>() {
      public override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `Contact` (`contactId`,`name`,`uri`,`phone_numbers`,`emails`,`addresses`,`events`,`account`,`organization`,`note`,`num_of_duplicates`,`photo_uri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
      }

      public override fun bind(statement: d_2, entity: Contact) {
        // Parameter indexes start at 1 and follow the column order of the INSERT. Reordering one
        // side without the other stores values in the wrong columns.
        statement.bindLong(1, entity.contactId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.uri)
        // Lists and the organization are stored as JSON text in TEXT NOT NULL columns.
        statement.bindText(4, __converters.phoneNumbersToJson(entity.phoneNumbers))
        statement.bindText(5, __converters.emailsToJson(entity.emails))
        statement.bindText(6, __converters.addressesToJson(entity.addresses))
        statement.bindText(7, __converters.eventsToJson(entity.events))
        statement.bindText(8, entity.account)
        statement.bindText(9, __converters.organizationToJson(entity.organization))
        statement.bindText(10, entity.note)
        // Widened from Int because SQLite integers are bound as Long.
        statement.bindLong(11, entity.numOfDuplicates.toLong())
        val _tmpPhotoUri: String? = entity.photoUri
        // photo_uri is the one nullable column, so a null value is bound as SQL NULL instead of
        // text.
        if (_tmpPhotoUri == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpPhotoUri)
        }
      }
    }
    this.__deletionAdapterOfContact = ContactDeletionAdapter()
  }

  public override suspend fun deleteByContactIds(contactIds: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM contact WHERE  contactId in (")
    val _inputSize: Int = contactIds.size
    // Adds one placeholder per id; for example, three ids give IN (?,?,?), and the loop below
    // binds them as text in list order from index 1.
    androidx.room.util.appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Runs on a writable connection inside a transaction (read-only false, transaction true) and
    // suspends until done.
    return androidx.room.util.performSuspending(__db, false, true, { _connection ->
      val _stmt: d_2 = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in contactIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // One step executes the DELETE; it yields no rows to read.
        _stmt.step()
      } finally {
        // Closes the statement even when binding or stepping throws.
        _stmt.close()
      }
    })
  }

  public override fun getAllContacts(): f_2<List<Contact>> {
    val _sql: String = "SELECT * FROM contact ORDER BY name ASC"
    // Runs outside a transaction and re-queries the contact table after each change Room tracks,
    // emitting a fresh list.
    return androidx.room.coroutines.createFlow(__db, false, arrayOf("contact")) { _connection ->
      val _stmt: d_2 = _connection.prepare(_sql)
      try {
        // Column positions are looked up once per run, and a missing column throws instead of
        // reading the wrong field.
        val _columnIndexOfContactId: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "contactId")
        val _columnIndexOfName: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUri: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfPhoneNumbers: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "phone_numbers")
        val _columnIndexOfEmails: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "emails")
        val _columnIndexOfAddresses: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfEvents: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "events")
        val _columnIndexOfAccount: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "account")
        val _columnIndexOfOrganization: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "organization")
        val _columnIndexOfNote: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfNumOfDuplicates: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "num_of_duplicates")
        val _columnIndexOfPhotoUri: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "photo_uri")
        val _result: MutableList<Contact> = mutableListOf()
        // Each step moves to the next row in name order and the loop ends when none remain, so an
        // empty table gives an empty list.
        while (_stmt.step()) {
          val _item: Contact
          _item = Contact()
          _item.contactId = _stmt.getLong(_columnIndexOfContactId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPhoneNumbers)
          // Stored JSON is parsed back here. Unreadable list text becomes an empty list, while
          // unreadable organization text throws.
          _item.phoneNumbers = __converters.phoneNumbersFromJson(_tmp)
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfEmails)
          _item.emails = __converters.emailsFromJson(_tmp_1)
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfAddresses)
          _item.addresses = __converters.addressesFromJson(_tmp_2)
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfEvents)
          _item.events = __converters.eventsFromJson(_tmp_3)
          _item.account = _stmt.getText(_columnIndexOfAccount)
          val _tmp_4: String
          _tmp_4 = _stmt.getText(_columnIndexOfOrganization)
          _item.organization = __converters.organizationFromJson(_tmp_4)
          _item.note = _stmt.getText(_columnIndexOfNote)
          // Narrowed back to Int, the reverse of the bind step.
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          // Checked first because photo_uri may hold NULL, which is kept as a null photoUri.
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _item.photoUri = null
          } else {
            _item.photoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          _result.add(_item)
        }
        _result
      } finally {
        // Closed after each run, even if a converter throws partway through the loop.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty, because the Converters used here is created inside the DAO rather than supplied by
     * the database builder.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
