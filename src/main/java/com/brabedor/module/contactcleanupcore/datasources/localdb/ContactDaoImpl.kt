/*
 * Maps the Contact table between SQLite rows and Contact objects, offering live read queries as
 * Flows and suspending writes. Writes go through adapters built once in init: each binds a
 * Contact's twelve columns in a fixed order and turns the list and organization fields into text
 * through one shared Converters instance. Read queries re-run whenever the contact table changes,
 * step through the result, and turn the text columns back into objects with the same Converters,
 * so writing and reading must stay symmetric. Several filters compare stored text directly, such
 * as the literal '[]' or exact equality, so they depend on how the converters serialize values.
 */
package com.brabedor.module.contactcleanupcore.datasources.localdb

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import com.brabedor.module.contactcleanupcore.models.Contact
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import androidx.room.util.performSuspending
import dao.ContactDao
import kotlinx.coroutines.flow.Flow
import androidx.room.coroutines.createFlow
import kotlin.reflect.KClass

/**
 * Implements ContactDao on one RoomDatabase. Its only own state is the adapters and the converter
 * created at construction. Each query or write prepares its own statement on a connection supplied
 * by the database and closes it before the block returns.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
class `ContactDaoImpl`(
  __db: RoomDatabase,
) : ContactDao {
  /**
   * Source of connections for every Flow built by createFlow and every write run by
   * performSuspending, and the object whose change tracking makes those Flows re-run.
   */
  private val __db: RoomDatabase

  /**
   * Used by insertContact and insertContacts. Its INSERT OR REPLACE statement overwrites an
   * existing row instead of failing.
   */
  private val __insertAdapterOfContact: EntityInsertAdapter<Contact>

  /**
   * One instance serves both directions: the adapters call its ...ToJson methods when binding, and
   * every reader calls the matching ...FromJson methods. A change to the format on one side must
   * be matched on the other, or stored rows stop reading back.
   */
  private val __converters: Converters = Converters()

  private val __updateAdapterOfContact: EntityDeleteOrUpdateAdapter<Contact>

  /**
   * Used by deleteContactChunk. It matches rows on contactId alone, so the other fields of the
   * passed Contact play no part.
   */
  private val __deleteAdapterOfContact: EntityDeleteOrUpdateAdapter<Contact>

  /**
   * Used by upsertAll. It pairs a plain insert with an update keyed on contactId.
   */
  private val __upsertionAdapterOfContact: EntityUpsertAdapter<Contact>

  /**
   * Runs after the property initializers above it, so __converters already exists here. The
   * anonymous adapters also read it only when bind is called, which happens after construction.
   */
  init {
    // The constructor parameter has the same name as the field, so the assignment has to go
    // through this.__db. The NAME_SHADOWING suppression on the class covers this.
    this.__db = __db
    this.__insertAdapterOfContact = object : EntityInsertAdapter<Contact>() {
      // When a row with the same contactId already exists, SQLite's REPLACE deletes the old row
      // and inserts this one. Every column, including num_of_duplicates and photo_uri, takes the
      // new values, and nothing from the old row is merged.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `Contact` (`contactId`,`name`,`uri`,`phone_numbers`,`emails`,`addresses`,`events`,`account`,`organization`,`note`,`num_of_duplicates`,`photo_uri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter positions 1 to 12 must follow the column list in createQuery exactly. If two
      // text bind calls were swapped, the values would land in the wrong columns without any
      // error.
      protected override fun bind(statement: SQLiteStatement, entity: Contact) {
        statement.bindLong(1, entity.contactId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.uri)
        // The list and organization fields are stored as the text the converters produce. The read
        // queries later compare this text with literals such as '[]', so the serialized form is
        // part of what those queries rely on.
        statement.bindText(4, __converters.phoneNumbersToJson(entity.phoneNumbers))
        statement.bindText(5, __converters.emailsToJson(entity.emails))
        statement.bindText(6, __converters.addressesToJson(entity.addresses))
        statement.bindText(7, __converters.eventsToJson(entity.events))
        statement.bindText(8, entity.account)
        statement.bindText(9, __converters.organizationToJson(entity.organization))
        statement.bindText(10, entity.note)
        // The Int widens to Long with no loss, so 3 is bound as 3L. Readers narrow it back with
        // toInt.
        statement.bindLong(11, entity.numOfDuplicates.toLong())
        // photo_uri is the only column bound through a null check. A null value is stored as SQL
        // NULL, which readers detect with isNull before they call getText.
        val _tmpPhotoUri: String? = entity.photoUri
        if (_tmpPhotoUri == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpPhotoUri)
        }
      }
    }
    this.__updateAdapterOfContact = object : EntityDeleteOrUpdateAdapter<Contact>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `Contact` SET `contactId` = ?,`name` = ?,`uri` = ?,`phone_numbers` = ?,`emails` = ?,`addresses` = ?,`events` = ?,`account` = ?,`organization` = ?,`note` = ?,`num_of_duplicates` = ?,`photo_uri` = ? WHERE `contactId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Contact) {
        statement.bindLong(1, entity.contactId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.uri)
        statement.bindText(4, __converters.phoneNumbersToJson(entity.phoneNumbers))
        statement.bindText(5, __converters.emailsToJson(entity.emails))
        statement.bindText(6, __converters.addressesToJson(entity.addresses))
        statement.bindText(7, __converters.eventsToJson(entity.events))
        statement.bindText(8, entity.account)
        statement.bindText(9, __converters.organizationToJson(entity.organization))
        statement.bindText(10, entity.note)
        statement.bindLong(11, entity.numOfDuplicates.toLong())
        val _tmpPhotoUri: String? = entity.photoUri
        if (_tmpPhotoUri == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpPhotoUri)
        }
        statement.bindLong(13, entity.contactId)
      }
    }
    this.__deleteAdapterOfContact = object : EntityDeleteOrUpdateAdapter<Contact>() {
      // The statement runs once per Contact. A contactId with no matching row deletes nothing and
      // raises no error.
      protected override fun createQuery(): String = "DELETE FROM `Contact` WHERE `contactId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Contact) {
        statement.bindLong(1, entity.contactId)
      }
    }
    // Upsert: plain insert first, update by contactId when the row already exists
    this.__upsertionAdapterOfContact = EntityUpsertAdapter<Contact>(object : EntityInsertAdapter<Contact>() {
      // Unlike the insert adapter above, this statement has no conflict clause. An existing
      // contactId therefore makes the insert fail with a constraint error instead of replacing the
      // row, and that failure is what sends the entity to the update below.
      protected override fun createQuery(): String =
          "INSERT INTO `Contact` (`contactId`,`name`,`uri`,`phone_numbers`,`emails`,`addresses`,`events`,`account`,`organization`,`note`,`num_of_duplicates`,`photo_uri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Contact) {
        // Uses the same column order and conversions as the insert adapter's bind, so a row
        // written by upsert reads back the same as one written by insertContact.
        statement.bindLong(1, entity.contactId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.uri)
        statement.bindText(4, __converters.phoneNumbersToJson(entity.phoneNumbers))
        statement.bindText(5, __converters.emailsToJson(entity.emails))
        statement.bindText(6, __converters.addressesToJson(entity.addresses))
        statement.bindText(7, __converters.eventsToJson(entity.events))
        statement.bindText(8, entity.account)
        statement.bindText(9, __converters.organizationToJson(entity.organization))
        statement.bindText(10, entity.note)
        statement.bindLong(11, entity.numOfDuplicates.toLong())
        val _tmpPhotoUri: String? = entity.photoUri
        if (_tmpPhotoUri == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpPhotoUri)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<Contact>() {
      // Default conflict handling applies. The row is chosen by the thirteenth parameter, which
      // holds the same contactId that is bound first, so the key column is rewritten with its own
      // value.
      protected override fun createQuery(): String =
          "UPDATE `Contact` SET `contactId` = ?,`name` = ?,`uri` = ?,`phone_numbers` = ?,`emails` = ?,`addresses` = ?,`events` = ?,`account` = ?,`organization` = ?,`note` = ?,`num_of_duplicates` = ?,`photo_uri` = ? WHERE `contactId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Contact) {
        // Positions 1 to 12 repeat the insert's layout; only position 13 is added.
        statement.bindLong(1, entity.contactId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.uri)
        statement.bindText(4, __converters.phoneNumbersToJson(entity.phoneNumbers))
        statement.bindText(5, __converters.emailsToJson(entity.emails))
        statement.bindText(6, __converters.addressesToJson(entity.addresses))
        statement.bindText(7, __converters.eventsToJson(entity.events))
        statement.bindText(8, entity.account)
        statement.bindText(9, __converters.organizationToJson(entity.organization))
        statement.bindText(10, entity.note)
        statement.bindLong(11, entity.numOfDuplicates.toLong())
        val _tmpPhotoUri: String? = entity.photoUri
        if (_tmpPhotoUri == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpPhotoUri)
        }
        // Binds the WHERE parameter. SQLite treats an unbound parameter as NULL, and contactId =
        // NULL matches no row, so without this line nothing would be updated.
        statement.bindLong(13, entity.contactId)
      }
    })
  }

  /**
   * Emits groups of contacts whose name, phone_numbers, emails, addresses, events, organization
   * and note texts are all identical, with one row per group. account, uri and photo_uri are not
   * grouped on, so contacts that differ only in account still form a group. For example, three
   * rows that are equal in those seven columns give one Contact with numOfDuplicates 3, and a row
   * with no twin is dropped by HAVING count(*) > 1.
   */
  public override fun getDuplicateContacts(): Flow<MutableList<Contact>> {
    // contactId, account, uri and photo_uri are neither grouped nor aggregated, so SQLite fills
    // them from one row of each group; the returned contactId names one member of the group, not
    // all of them. Grouping compares stored text exactly, so any difference in the serialized
    // lists separates rows. The count alias takes the place of the stored num_of_duplicates
    // column.
    val _sql: String =
        "SELECT contactId, addresses, account, name, phone_numbers, emails, uri, events, organization, note, photo_uri, count(*) num_of_duplicates from contact GROUP BY name, phone_numbers, emails, addresses, events, organization, note HAVING count(*) > 1"
    // Room runs the block on first collection and again whenever a write touches the contact
    // table, emitting a fresh list each time. The false argument means the read is not wrapped in
    // a transaction.
    return createFlow(__db, false, arrayOf("contact")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are read by their position in the SELECT list above
        val _columnIndexOfContactId: Int = 0
        val _columnIndexOfAddresses: Int = 1
        val _columnIndexOfAccount: Int = 2
        val _columnIndexOfName: Int = 3
        val _columnIndexOfPhoneNumbers: Int = 4
        val _columnIndexOfEmails: Int = 5
        val _columnIndexOfUri: Int = 6
        val _columnIndexOfEvents: Int = 7
        val _columnIndexOfOrganization: Int = 8
        val _columnIndexOfNote: Int = 9
        val _columnIndexOfPhotoUri: Int = 10
        // Index 11 is the count(*) alias, so each item's numOfDuplicates is the size of its group,
        // not the value stored in the table.
        val _columnIndexOfNumOfDuplicates: Int = 11
        val _result: MutableList<Contact> = mutableListOf()
        // step returns false once the rows run out. With no duplicate groups the loop never runs
        // and an empty list is emitted.
        while (_stmt.step()) {
          val _item: Contact
          _item = Contact()
          _item.contactId = _stmt.getLong(_columnIndexOfContactId)
          val _tmpAddresses: String
          _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          _item.addresses = __converters.addressesFromJson(_tmpAddresses)
          _item.account = _stmt.getText(_columnIndexOfAccount)
          _item.name = _stmt.getText(_columnIndexOfName)
          val _tmpPhoneNumbers: String
          _tmpPhoneNumbers = _stmt.getText(_columnIndexOfPhoneNumbers)
          _item.phoneNumbers = __converters.phoneNumbersFromJson(_tmpPhoneNumbers)
          val _tmpEmails: String
          _tmpEmails = _stmt.getText(_columnIndexOfEmails)
          _item.emails = __converters.emailsFromJson(_tmpEmails)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          val _tmpEvents: String
          _tmpEvents = _stmt.getText(_columnIndexOfEvents)
          _item.events = __converters.eventsFromJson(_tmpEvents)
          val _tmpOrganization: String
          _tmpOrganization = _stmt.getText(_columnIndexOfOrganization)
          _item.organization = __converters.organizationFromJson(_tmpOrganization)
          _item.note = _stmt.getText(_columnIndexOfNote)
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _item.photoUri = null
          } else {
            _item.photoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          // count(*) comes back as a Long and is narrowed with toInt, which keeps only the low 32
          // bits. Only a count above Int.MAX_VALUE would change.
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a converter throws on text it cannot
        // parse. That exception then ends collection of the Flow.
        _stmt.close()
      }
    }
  }

  /**
   * Emits contacts whose addresses text is exactly '[]', sorted by name, and emits again on every
   * change to the table. The match is on text, so a row whose addresses hold an empty string or
   * any other spelling of an empty list is not returned.
   */
  public override fun getContactsWithoutAddresses(): Flow<MutableList<Contact>> {
    val _sql: String = "SELECT * FROM contact WHERE addresses = '[]' ORDER BY name"
    return createFlow(__db, false, arrayOf("contact")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SELECT * gives no fixed column order, so each column is found by name. A renamed or
        // missing column throws here, before any row is read.
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contactId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfPhoneNumbers: Int = getColumnIndexOrThrow(_stmt, "phone_numbers")
        val _columnIndexOfEmails: Int = getColumnIndexOrThrow(_stmt, "emails")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfEvents: Int = getColumnIndexOrThrow(_stmt, "events")
        val _columnIndexOfAccount: Int = getColumnIndexOrThrow(_stmt, "account")
        val _columnIndexOfOrganization: Int = getColumnIndexOrThrow(_stmt, "organization")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfNumOfDuplicates: Int = getColumnIndexOrThrow(_stmt, "num_of_duplicates")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photo_uri")
        val _result: MutableList<Contact> = mutableListOf()
        // Each row becomes a new Contact filled through its setters. Every text column except
        // photo_uri is read with getText and no null check.
        while (_stmt.step()) {
          val _item: Contact
          _item = Contact()
          _item.contactId = _stmt.getLong(_columnIndexOfContactId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          val _tmpPhoneNumbers: String
          _tmpPhoneNumbers = _stmt.getText(_columnIndexOfPhoneNumbers)
          _item.phoneNumbers = __converters.phoneNumbersFromJson(_tmpPhoneNumbers)
          val _tmpEmails: String
          _tmpEmails = _stmt.getText(_columnIndexOfEmails)
          _item.emails = __converters.emailsFromJson(_tmpEmails)
          val _tmpAddresses: String
          _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          _item.addresses = __converters.addressesFromJson(_tmpAddresses)
          val _tmpEvents: String
          _tmpEvents = _stmt.getText(_columnIndexOfEvents)
          _item.events = __converters.eventsFromJson(_tmpEvents)
          _item.account = _stmt.getText(_columnIndexOfAccount)
          val _tmpOrganization: String
          _tmpOrganization = _stmt.getText(_columnIndexOfOrganization)
          _item.organization = __converters.organizationFromJson(_tmpOrganization)
          _item.note = _stmt.getText(_columnIndexOfNote)
          // numOfDuplicates here is the stored value, not a computed count as in
          // getDuplicateContacts.
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _item.photoUri = null
          } else {
            _item.photoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          _result.add(_item)
        }
        // Each run builds a new MutableList, so a collector that modifies one emission does not
        // affect later ones.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same row mapping as getContactsWithoutAddresses, filtered on emails = '[]'. A row
   * whose emails text is empty matches neither this query nor getContactsWithEmails, which
   * excludes both '[]' and ''.
   */
  public override fun getContactsWithoutEmails(): Flow<MutableList<Contact>> {
    val _sql: String = "SELECT * FROM contact WHERE emails = '[]' ORDER BY name"
    return createFlow(__db, false, arrayOf("contact")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contactId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfPhoneNumbers: Int = getColumnIndexOrThrow(_stmt, "phone_numbers")
        val _columnIndexOfEmails: Int = getColumnIndexOrThrow(_stmt, "emails")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfEvents: Int = getColumnIndexOrThrow(_stmt, "events")
        val _columnIndexOfAccount: Int = getColumnIndexOrThrow(_stmt, "account")
        val _columnIndexOfOrganization: Int = getColumnIndexOrThrow(_stmt, "organization")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfNumOfDuplicates: Int = getColumnIndexOrThrow(_stmt, "num_of_duplicates")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photo_uri")
        val _result: MutableList<Contact> = mutableListOf()
        while (_stmt.step()) {
          val _item: Contact
          _item = Contact()
          _item.contactId = _stmt.getLong(_columnIndexOfContactId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          val _tmpPhoneNumbers: String
          _tmpPhoneNumbers = _stmt.getText(_columnIndexOfPhoneNumbers)
          _item.phoneNumbers = __converters.phoneNumbersFromJson(_tmpPhoneNumbers)
          val _tmpEmails: String
          _tmpEmails = _stmt.getText(_columnIndexOfEmails)
          _item.emails = __converters.emailsFromJson(_tmpEmails)
          val _tmpAddresses: String
          _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          _item.addresses = __converters.addressesFromJson(_tmpAddresses)
          val _tmpEvents: String
          _tmpEvents = _stmt.getText(_columnIndexOfEvents)
          _item.events = __converters.eventsFromJson(_tmpEvents)
          _item.account = _stmt.getText(_columnIndexOfAccount)
          val _tmpOrganization: String
          _tmpOrganization = _stmt.getText(_columnIndexOfOrganization)
          _item.organization = __converters.organizationFromJson(_tmpOrganization)
          _item.note = _stmt.getText(_columnIndexOfNote)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _item.photoUri = null
          } else {
            _item.photoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same mapping, filtered on phone_numbers = '[]'. As with emails, a row with empty
   * phone_numbers text falls outside both this query and getContactsWithPhones.
   */
  public override fun getContactsWithoutPhones(): Flow<MutableList<Contact>> {
    val _sql: String = "SELECT * FROM contact WHERE phone_numbers = '[]' ORDER BY name"
    return createFlow(__db, false, arrayOf("contact")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contactId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfPhoneNumbers: Int = getColumnIndexOrThrow(_stmt, "phone_numbers")
        val _columnIndexOfEmails: Int = getColumnIndexOrThrow(_stmt, "emails")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfEvents: Int = getColumnIndexOrThrow(_stmt, "events")
        val _columnIndexOfAccount: Int = getColumnIndexOrThrow(_stmt, "account")
        val _columnIndexOfOrganization: Int = getColumnIndexOrThrow(_stmt, "organization")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfNumOfDuplicates: Int = getColumnIndexOrThrow(_stmt, "num_of_duplicates")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photo_uri")
        val _result: MutableList<Contact> = mutableListOf()
        while (_stmt.step()) {
          val _item: Contact
          _item = Contact()
          _item.contactId = _stmt.getLong(_columnIndexOfContactId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          val _tmpPhoneNumbers: String
          _tmpPhoneNumbers = _stmt.getText(_columnIndexOfPhoneNumbers)
          _item.phoneNumbers = __converters.phoneNumbersFromJson(_tmpPhoneNumbers)
          val _tmpEmails: String
          _tmpEmails = _stmt.getText(_columnIndexOfEmails)
          _item.emails = __converters.emailsFromJson(_tmpEmails)
          val _tmpAddresses: String
          _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          _item.addresses = __converters.addressesFromJson(_tmpAddresses)
          val _tmpEvents: String
          _tmpEvents = _stmt.getText(_columnIndexOfEvents)
          _item.events = __converters.eventsFromJson(_tmpEvents)
          _item.account = _stmt.getText(_columnIndexOfAccount)
          val _tmpOrganization: String
          _tmpOrganization = _stmt.getText(_columnIndexOfOrganization)
          _item.organization = __converters.organizationFromJson(_tmpOrganization)
          _item.note = _stmt.getText(_columnIndexOfNote)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _item.photoUri = null
          } else {
            _item.photoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns contacts whose name is the empty string; a NULL name does not equal '' and is not
   * returned. Every returned row has the same name, so ORDER BY name leaves the row order to
   * SQLite.
   */
  public override fun getContactsWithoutName(): Flow<MutableList<Contact>> {
    val _sql: String = "SELECT * FROM contact WHERE name = '' ORDER BY name"
    return createFlow(__db, false, arrayOf("contact")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contactId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfPhoneNumbers: Int = getColumnIndexOrThrow(_stmt, "phone_numbers")
        val _columnIndexOfEmails: Int = getColumnIndexOrThrow(_stmt, "emails")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfEvents: Int = getColumnIndexOrThrow(_stmt, "events")
        val _columnIndexOfAccount: Int = getColumnIndexOrThrow(_stmt, "account")
        val _columnIndexOfOrganization: Int = getColumnIndexOrThrow(_stmt, "organization")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfNumOfDuplicates: Int = getColumnIndexOrThrow(_stmt, "num_of_duplicates")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photo_uri")
        val _result: MutableList<Contact> = mutableListOf()
        while (_stmt.step()) {
          val _item: Contact
          _item = Contact()
          _item.contactId = _stmt.getLong(_columnIndexOfContactId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          val _tmpPhoneNumbers: String
          _tmpPhoneNumbers = _stmt.getText(_columnIndexOfPhoneNumbers)
          _item.phoneNumbers = __converters.phoneNumbersFromJson(_tmpPhoneNumbers)
          val _tmpEmails: String
          _tmpEmails = _stmt.getText(_columnIndexOfEmails)
          _item.emails = __converters.emailsFromJson(_tmpEmails)
          val _tmpAddresses: String
          _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          _item.addresses = __converters.addressesFromJson(_tmpAddresses)
          val _tmpEvents: String
          _tmpEvents = _stmt.getText(_columnIndexOfEvents)
          _item.events = __converters.eventsFromJson(_tmpEvents)
          _item.account = _stmt.getText(_columnIndexOfAccount)
          val _tmpOrganization: String
          _tmpOrganization = _stmt.getText(_columnIndexOfOrganization)
          _item.organization = __converters.organizationFromJson(_tmpOrganization)
          _item.note = _stmt.getText(_columnIndexOfNote)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _item.photoUri = null
          } else {
            _item.photoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns contacts whose emails text is neither '[]' nor '', sorted by name. The test is text
   * inequality, so any other stored text is included.
   */
  public override fun getContactsWithEmails(): Flow<MutableList<Contact>> {
    val _sql: String = "SELECT * FROM contact WHERE emails <> '[]' AND emails <> '' ORDER BY name"
    return createFlow(__db, false, arrayOf("contact")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contactId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfPhoneNumbers: Int = getColumnIndexOrThrow(_stmt, "phone_numbers")
        val _columnIndexOfEmails: Int = getColumnIndexOrThrow(_stmt, "emails")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfEvents: Int = getColumnIndexOrThrow(_stmt, "events")
        val _columnIndexOfAccount: Int = getColumnIndexOrThrow(_stmt, "account")
        val _columnIndexOfOrganization: Int = getColumnIndexOrThrow(_stmt, "organization")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfNumOfDuplicates: Int = getColumnIndexOrThrow(_stmt, "num_of_duplicates")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photo_uri")
        val _result: MutableList<Contact> = mutableListOf()
        while (_stmt.step()) {
          val _item: Contact
          _item = Contact()
          _item.contactId = _stmt.getLong(_columnIndexOfContactId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          val _tmpPhoneNumbers: String
          _tmpPhoneNumbers = _stmt.getText(_columnIndexOfPhoneNumbers)
          _item.phoneNumbers = __converters.phoneNumbersFromJson(_tmpPhoneNumbers)
          val _tmpEmails: String
          _tmpEmails = _stmt.getText(_columnIndexOfEmails)
          _item.emails = __converters.emailsFromJson(_tmpEmails)
          val _tmpAddresses: String
          _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          _item.addresses = __converters.addressesFromJson(_tmpAddresses)
          val _tmpEvents: String
          _tmpEvents = _stmt.getText(_columnIndexOfEvents)
          _item.events = __converters.eventsFromJson(_tmpEvents)
          _item.account = _stmt.getText(_columnIndexOfAccount)
          val _tmpOrganization: String
          _tmpOrganization = _stmt.getText(_columnIndexOfOrganization)
          _item.organization = __converters.organizationFromJson(_tmpOrganization)
          _item.note = _stmt.getText(_columnIndexOfNote)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _item.photoUri = null
          } else {
            _item.photoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Mirror of getContactsWithEmails on phone_numbers: it excludes the texts '[]' and '' and keeps
   * every other value.
   */
  public override fun getContactsWithPhones(): Flow<MutableList<Contact>> {
    val _sql: String =
        "SELECT * FROM contact WHERE phone_numbers <> '[]' AND phone_numbers <> '' ORDER BY name"
    return createFlow(__db, false, arrayOf("contact")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contactId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfPhoneNumbers: Int = getColumnIndexOrThrow(_stmt, "phone_numbers")
        val _columnIndexOfEmails: Int = getColumnIndexOrThrow(_stmt, "emails")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfEvents: Int = getColumnIndexOrThrow(_stmt, "events")
        val _columnIndexOfAccount: Int = getColumnIndexOrThrow(_stmt, "account")
        val _columnIndexOfOrganization: Int = getColumnIndexOrThrow(_stmt, "organization")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfNumOfDuplicates: Int = getColumnIndexOrThrow(_stmt, "num_of_duplicates")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photo_uri")
        val _result: MutableList<Contact> = mutableListOf()
        while (_stmt.step()) {
          val _item: Contact
          _item = Contact()
          _item.contactId = _stmt.getLong(_columnIndexOfContactId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          val _tmpPhoneNumbers: String
          _tmpPhoneNumbers = _stmt.getText(_columnIndexOfPhoneNumbers)
          _item.phoneNumbers = __converters.phoneNumbersFromJson(_tmpPhoneNumbers)
          val _tmpEmails: String
          _tmpEmails = _stmt.getText(_columnIndexOfEmails)
          _item.emails = __converters.emailsFromJson(_tmpEmails)
          val _tmpAddresses: String
          _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          _item.addresses = __converters.addressesFromJson(_tmpAddresses)
          val _tmpEvents: String
          _tmpEvents = _stmt.getText(_columnIndexOfEvents)
          _item.events = __converters.eventsFromJson(_tmpEvents)
          _item.account = _stmt.getText(_columnIndexOfAccount)
          val _tmpOrganization: String
          _tmpOrganization = _stmt.getText(_columnIndexOfOrganization)
          _item.organization = __converters.organizationFromJson(_tmpOrganization)
          _item.note = _stmt.getText(_columnIndexOfNote)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _item.photoUri = null
          } else {
            _item.photoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns contacts with a non-empty name. ORDER BY uses SQLite's default BINARY collation, which
   * orders by character code, so 'Zoe' sorts before 'adam' because uppercase letters come first.
   */
  public override fun getContactsWithName(): Flow<MutableList<Contact>> {
    val _sql: String = "SELECT * FROM contact WHERE name <> '' ORDER BY name"
    return createFlow(__db, false, arrayOf("contact")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contactId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfPhoneNumbers: Int = getColumnIndexOrThrow(_stmt, "phone_numbers")
        val _columnIndexOfEmails: Int = getColumnIndexOrThrow(_stmt, "emails")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfEvents: Int = getColumnIndexOrThrow(_stmt, "events")
        val _columnIndexOfAccount: Int = getColumnIndexOrThrow(_stmt, "account")
        val _columnIndexOfOrganization: Int = getColumnIndexOrThrow(_stmt, "organization")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfNumOfDuplicates: Int = getColumnIndexOrThrow(_stmt, "num_of_duplicates")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photo_uri")
        val _result: MutableList<Contact> = mutableListOf()
        while (_stmt.step()) {
          val _item: Contact
          _item = Contact()
          _item.contactId = _stmt.getLong(_columnIndexOfContactId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          val _tmpPhoneNumbers: String
          _tmpPhoneNumbers = _stmt.getText(_columnIndexOfPhoneNumbers)
          _item.phoneNumbers = __converters.phoneNumbersFromJson(_tmpPhoneNumbers)
          val _tmpEmails: String
          _tmpEmails = _stmt.getText(_columnIndexOfEmails)
          _item.emails = __converters.emailsFromJson(_tmpEmails)
          val _tmpAddresses: String
          _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          _item.addresses = __converters.addressesFromJson(_tmpAddresses)
          val _tmpEvents: String
          _tmpEvents = _stmt.getText(_columnIndexOfEvents)
          _item.events = __converters.eventsFromJson(_tmpEvents)
          _item.account = _stmt.getText(_columnIndexOfAccount)
          val _tmpOrganization: String
          _tmpOrganization = _stmt.getText(_columnIndexOfOrganization)
          _item.organization = __converters.organizationFromJson(_tmpOrganization)
          _item.note = _stmt.getText(_columnIndexOfNote)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _item.photoUri = null
          } else {
            _item.photoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a live list of rows whose seven compared columns equal the arguments exactly as text;
   * account, uri and photo_uri are not compared. List-valued arguments must already be serialized
   * in the form the adapters write through Converters, or logically equal data finds nothing.
   * Several rows can match, so the result is a list.
   */
  public override fun findContact(
    contactName: String,
    phoneNumbers: String,
    emails: String,
    addresses: String,
    events: String,
    organization: String,
    note: String,
  ): Flow<MutableList<Contact>> {
    val _sql: String =
        "SELECT * from contact WHERE name = ? AND phone_numbers = ? AND emails = ? AND addresses = ? AND events = ? AND organization = ? AND note = ?"
    return createFlow(__db, false, arrayOf("contact")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Positions 1 to 7 follow the order of the ? marks in the WHERE clause. The arguments are
        // bound inside the block, so each re-run after a table change reuses the same captured
        // values.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, contactName)
        _argIndex = 2
        _stmt.bindText(_argIndex, phoneNumbers)
        _argIndex = 3
        _stmt.bindText(_argIndex, emails)
        _argIndex = 4
        _stmt.bindText(_argIndex, addresses)
        _argIndex = 5
        _stmt.bindText(_argIndex, events)
        _argIndex = 6
        _stmt.bindText(_argIndex, organization)
        _argIndex = 7
        _stmt.bindText(_argIndex, note)
        // The arguments must be bound before the first step. The lookups below only read column
        // names, which are known once the statement is prepared.
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contactId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfPhoneNumbers: Int = getColumnIndexOrThrow(_stmt, "phone_numbers")
        val _columnIndexOfEmails: Int = getColumnIndexOrThrow(_stmt, "emails")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfEvents: Int = getColumnIndexOrThrow(_stmt, "events")
        val _columnIndexOfAccount: Int = getColumnIndexOrThrow(_stmt, "account")
        val _columnIndexOfOrganization: Int = getColumnIndexOrThrow(_stmt, "organization")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfNumOfDuplicates: Int = getColumnIndexOrThrow(_stmt, "num_of_duplicates")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photo_uri")
        val _result: MutableList<Contact> = mutableListOf()
        while (_stmt.step()) {
          val _item: Contact
          _item = Contact()
          _item.contactId = _stmt.getLong(_columnIndexOfContactId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          val _tmpPhoneNumbers: String
          _tmpPhoneNumbers = _stmt.getText(_columnIndexOfPhoneNumbers)
          _item.phoneNumbers = __converters.phoneNumbersFromJson(_tmpPhoneNumbers)
          val _tmpEmails: String
          _tmpEmails = _stmt.getText(_columnIndexOfEmails)
          _item.emails = __converters.emailsFromJson(_tmpEmails)
          val _tmpAddresses: String
          _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          _item.addresses = __converters.addressesFromJson(_tmpAddresses)
          val _tmpEvents: String
          _tmpEvents = _stmt.getText(_columnIndexOfEvents)
          _item.events = __converters.eventsFromJson(_tmpEvents)
          _item.account = _stmt.getText(_columnIndexOfAccount)
          val _tmpOrganization: String
          _tmpOrganization = _stmt.getText(_columnIndexOfOrganization)
          _item.organization = __converters.organizationFromJson(_tmpOrganization)
          _item.note = _stmt.getText(_columnIndexOfNote)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _item.photoUri = null
          } else {
            _item.photoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes one row inside a transaction and suspends until the write completes. In the
   * performSuspending call, false marks the work as not read-only and true wraps it in a
   * transaction.
   */
  public override suspend fun insertContact(contact: Contact): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfContact.insert(_connection, contact)
  }

  /**
   * All rows go through the same REPLACE statement inside one transaction, so an exception on any
   * row rolls back the whole batch. If the list holds two Contacts with the same contactId, the
   * later one replaces the earlier one. An empty list writes nothing.
   */
  public override suspend fun insertContacts(contacts: MutableList<Contact>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfContact.insert(_connection, contacts)
  }

  /**
   * Each Contact is first tried as an insert and, on a key conflict, updated in place, all within
   * one transaction. If the list holds two entries with the same contactId, the second one updates
   * the row the first one wrote.
   */
  public override suspend fun upsertAll(contacts: MutableList<Contact>): Unit =
      performSuspending(__db, false, true) { _connection ->
    this@ContactDaoImpl.__upsertionAdapterOfContact.upsert(_connection, contacts)
  }

  /**
   * Runs the delete statement once per element inside one transaction. Only each element's
   * contactId is used, and an empty list does nothing.
   */
  public override suspend fun deleteContactChunk(contacts: List<Contact>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfContact.handleMultiple(_connection, contacts)
  }

  /**
   * Removes every row in one statement. Each Flow above then re-runs and emits an empty list.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection
      ->
    val _sql: String = "DELETE from contact"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // A DELETE returns no rows, so a single step runs it to completion, and its return value is
      // not needed.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Builds the IN list before the transaction because its length depends on the argument: three
   * ids give DELETE FROM contact WHERE contactId IN (?,?,?). The list is read twice, once here for
   * its size and again when binding, so it must not change in between.
   */
  public override suspend fun deleteByIds(contactIds: MutableList<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM contact WHERE contactId IN (")
    val _inputSize: Int = contactIds.size
    // Appends one ? per id, separated by commas. Zero ids append nothing and leave IN (), which
    // SQLite accepts as matching no rows. SQLite caps the number of parameters per statement, so a
    // very long list makes prepare fail.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The transaction covers only the execution of the statement; the SQL text is fixed before it
    // starts.
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Parameters are 1-based, so the first id goes to position 1 and the counter ends one past
        // the list size.
        for (_item: Long in contactIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same shape as deleteByIds, but each entry is bound as text rather than as a long.
   */
  public override suspend fun deleteByContactIds(contactIds: MutableList<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM contact WHERE  contactId in (")
    val _inputSize: Int = contactIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in contactIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A single step runs the whole delete, and the transaction opened by performSuspending
        // commits after the block returns.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every contact ordered by name with the BINARY collation, and queries again after any
   * change to the table.
   */
  public override fun getAllContacts(): Flow<MutableList<Contact>> {
    val _sql: String = "SELECT * FROM contact ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("contact")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contactId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfPhoneNumbers: Int = getColumnIndexOrThrow(_stmt, "phone_numbers")
        val _columnIndexOfEmails: Int = getColumnIndexOrThrow(_stmt, "emails")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfEvents: Int = getColumnIndexOrThrow(_stmt, "events")
        val _columnIndexOfAccount: Int = getColumnIndexOrThrow(_stmt, "account")
        val _columnIndexOfOrganization: Int = getColumnIndexOrThrow(_stmt, "organization")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfNumOfDuplicates: Int = getColumnIndexOrThrow(_stmt, "num_of_duplicates")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photo_uri")
        val _result: MutableList<Contact> = mutableListOf()
        while (_stmt.step()) {
          val _item: Contact
          _item = Contact()
          _item.contactId = _stmt.getLong(_columnIndexOfContactId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          val _tmpPhoneNumbers: String
          _tmpPhoneNumbers = _stmt.getText(_columnIndexOfPhoneNumbers)
          _item.phoneNumbers = __converters.phoneNumbersFromJson(_tmpPhoneNumbers)
          val _tmpEmails: String
          _tmpEmails = _stmt.getText(_columnIndexOfEmails)
          _item.emails = __converters.emailsFromJson(_tmpEmails)
          val _tmpAddresses: String
          _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          _item.addresses = __converters.addressesFromJson(_tmpAddresses)
          val _tmpEvents: String
          _tmpEvents = _stmt.getText(_columnIndexOfEvents)
          _item.events = __converters.eventsFromJson(_tmpEvents)
          _item.account = _stmt.getText(_columnIndexOfAccount)
          val _tmpOrganization: String
          _tmpOrganization = _stmt.getText(_columnIndexOfOrganization)
          _item.organization = __converters.organizationFromJson(_tmpOrganization)
          _item.note = _stmt.getText(_columnIndexOfNote)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _item.photoUri = null
          } else {
            _item.photoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Selects contacts whose account text contains one of the fragments PHONE, DEVICE, DEFAULT or
   * USIM in any letter case, ordered by name.
   */
  public override fun getContactsOnDeviceAccounts(): Flow<MutableList<Contact>> {
    // UPPER makes the comparison ignore case, and the % wildcards make it a substring match. An
    // account of 'Phone' and one of 'my-device-store' both qualify, as does any account name that
    // merely contains one of the fragments.
    val _sql: String =
        "SELECT * FROM contact WHERE UPPER(account) LIKE '%PHONE%' OR UPPER(account) LIKE '%DEVICE%' OR UPPER(account) LIKE '%DEFAULT%' OR UPPER(account) LIKE '%USIM%' ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("contact")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contactId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfPhoneNumbers: Int = getColumnIndexOrThrow(_stmt, "phone_numbers")
        val _columnIndexOfEmails: Int = getColumnIndexOrThrow(_stmt, "emails")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfEvents: Int = getColumnIndexOrThrow(_stmt, "events")
        val _columnIndexOfAccount: Int = getColumnIndexOrThrow(_stmt, "account")
        val _columnIndexOfOrganization: Int = getColumnIndexOrThrow(_stmt, "organization")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfNumOfDuplicates: Int = getColumnIndexOrThrow(_stmt, "num_of_duplicates")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photo_uri")
        val _result: MutableList<Contact> = mutableListOf()
        while (_stmt.step()) {
          val _item: Contact
          _item = Contact()
          _item.contactId = _stmt.getLong(_columnIndexOfContactId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          val _tmpPhoneNumbers: String
          _tmpPhoneNumbers = _stmt.getText(_columnIndexOfPhoneNumbers)
          _item.phoneNumbers = __converters.phoneNumbersFromJson(_tmpPhoneNumbers)
          val _tmpEmails: String
          _tmpEmails = _stmt.getText(_columnIndexOfEmails)
          _item.emails = __converters.emailsFromJson(_tmpEmails)
          val _tmpAddresses: String
          _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          _item.addresses = __converters.addressesFromJson(_tmpAddresses)
          val _tmpEvents: String
          _tmpEvents = _stmt.getText(_columnIndexOfEvents)
          _item.events = __converters.eventsFromJson(_tmpEvents)
          _item.account = _stmt.getText(_columnIndexOfAccount)
          val _tmpOrganization: String
          _tmpOrganization = _stmt.getText(_columnIndexOfOrganization)
          _item.organization = __converters.organizationFromJson(_tmpOrganization)
          _item.note = _stmt.getText(_columnIndexOfNote)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _item.photoUri = null
          } else {
            _item.photoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns contacts whose account equals accountName exactly, case included, because = uses the
   * BINARY collation. By contrast, getContactsOnDeviceAccounts matches fragments in any case.
   */
  public override fun getContactsByAccount(accountName: String): Flow<MutableList<Contact>> {
    val _sql: String = "SELECT * FROM contact WHERE account = ? ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("contact")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The name is bound as a parameter, so quotes or % signs in it are taken literally, not as
        // SQL or as wildcards.
        _stmt.bindText(_argIndex, accountName)
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contactId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfPhoneNumbers: Int = getColumnIndexOrThrow(_stmt, "phone_numbers")
        val _columnIndexOfEmails: Int = getColumnIndexOrThrow(_stmt, "emails")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "addresses")
        val _columnIndexOfEvents: Int = getColumnIndexOrThrow(_stmt, "events")
        val _columnIndexOfAccount: Int = getColumnIndexOrThrow(_stmt, "account")
        val _columnIndexOfOrganization: Int = getColumnIndexOrThrow(_stmt, "organization")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfNumOfDuplicates: Int = getColumnIndexOrThrow(_stmt, "num_of_duplicates")
        val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photo_uri")
        val _result: MutableList<Contact> = mutableListOf()
        while (_stmt.step()) {
          val _item: Contact
          _item = Contact()
          _item.contactId = _stmt.getLong(_columnIndexOfContactId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          val _tmpPhoneNumbers: String
          _tmpPhoneNumbers = _stmt.getText(_columnIndexOfPhoneNumbers)
          _item.phoneNumbers = __converters.phoneNumbersFromJson(_tmpPhoneNumbers)
          val _tmpEmails: String
          _tmpEmails = _stmt.getText(_columnIndexOfEmails)
          _item.emails = __converters.emailsFromJson(_tmpEmails)
          val _tmpAddresses: String
          _tmpAddresses = _stmt.getText(_columnIndexOfAddresses)
          _item.addresses = __converters.addressesFromJson(_tmpAddresses)
          val _tmpEvents: String
          _tmpEvents = _stmt.getText(_columnIndexOfEvents)
          _item.events = __converters.eventsFromJson(_tmpEvents)
          _item.account = _stmt.getText(_columnIndexOfAccount)
          val _tmpOrganization: String
          _tmpOrganization = _stmt.getText(_columnIndexOfOrganization)
          _item.organization = __converters.organizationFromJson(_tmpOrganization)
          _item.note = _stmt.getText(_columnIndexOfNote)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _item.photoUri = null
          } else {
            _item.photoUri = _stmt.getText(_columnIndexOfPhotoUri)
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  companion object {
    /**
     * Returns no converter classes, so the database is asked to supply none; this class creates
     * its own Converters in __converters instead.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
