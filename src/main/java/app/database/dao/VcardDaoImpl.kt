/*
 * Stores scanned vCard profiles with their phone numbers, emails and addresses, and reads them
 * back as FullVCard aggregates. Each of the four tables has its own insert adapter, built once in
 * the constructor. Every writer runs in a write transaction, and insertProfile hands back the row
 * id the new profile received. Reading goes through getProfilesByScanIds, which steps over the
 * matching profiles twice inside one read transaction. The first pass gathers profile ids into
 * three keyed maps; the three load helpers then fill those maps with child rows; the second pass
 * combines each profile row with its three lists.
 */
package app.database.dao

import androidx.collection.LongSparseArray
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import app.model4.VCardAddress
import app.model4.VCardEmail
import app.model4.VCardPhoneNumber
import app.model4.VCardProfile

@Suppress("UNCHECKED_CAST", "LocalVariableName")
  class VcardDaoImpl(
    __db: RoomDatabase,
  ) : VcardDao {
    /**
     * Every adapter insert and every query runs against this database, borrowing a connection
     * through performSuspending.
     */
    private val __db: RoomDatabase

    /**
     * This adapter and the three child adapters below are created once and reused by every insert
     * call.
     */
    private val __insertAdapterOfVCardProfile: EntityInsertAdapter<VCardProfile>

    private val __insertAdapterOfVCardPhoneNumber: EntityInsertAdapter<VCardPhoneNumber>

    private val __insertAdapterOfVCardEmail: EntityInsertAdapter<VCardEmail>

    private val __insertAdapterOfVCardAddress: EntityInsertAdapter<VCardAddress>

    init {
      this.__db = __db
      this.__insertAdapterOfVCardProfile = object : EntityInsertAdapter<VCardProfile>() {
        // nullif(?, 0) turns an id of 0 into NULL so the database assigns a new key. A non-zero id
        // such as 12 replaces any stored profile with id 12, because of OR REPLACE.
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `vcard_profiles` (`id`,`scan_id`,`full_name`,`title`,`company`) VALUES (nullif(?, 0),?,?,?,?)"

        // Parameters are bound in the column order of the INSERT text above. A null field goes in
        // as SQL NULL, not as an empty string.
        protected override fun bind(statement: SQLiteStatement, entity: VCardProfile) {
          statement.bindLong(1, entity.id)
          statement.bindLong(2, entity.scanId)
          val _tmpFullName: String? = entity.fullName
          if (_tmpFullName == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, _tmpFullName)
          }
          val _tmpTitle: String? = entity.title
          if (_tmpTitle == null) {
            statement.bindNull(4)
          } else {
            statement.bindText(4, _tmpTitle)
          }
          val _tmpCompany: String? = entity.company
          if (_tmpCompany == null) {
            statement.bindNull(5)
          } else {
            statement.bindText(5, _tmpCompany)
          }
        }
      }
      this.__insertAdapterOfVCardPhoneNumber = object : EntityInsertAdapter<VCardPhoneNumber>() {
        // Same id rule as for profiles; profile_id is bound exactly as the entity holds it.
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `vcard_phone_numbers` (`id`,`profile_id`,`phone_number`,`type`) VALUES (nullif(?, 0),?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: VCardPhoneNumber) {
          statement.bindLong(1, entity.id)
          statement.bindLong(2, entity.profileId)
          val _tmpPhoneNumber: String? = entity.phoneNumber
          if (_tmpPhoneNumber == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, _tmpPhoneNumber)
          }
          val _tmpType: String? = entity.type
          if (_tmpType == null) {
            statement.bindNull(4)
          } else {
            statement.bindText(4, _tmpType)
          }
        }
      }
      this.__insertAdapterOfVCardEmail = object : EntityInsertAdapter<VCardEmail>() {
        // Email rows share the phone row layout, with email_address in the third position.
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `vcard_emails` (`id`,`profile_id`,`email_address`,`type`) VALUES (nullif(?, 0),?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: VCardEmail) {
          statement.bindLong(1, entity.id)
          statement.bindLong(2, entity.profileId)
          val _tmpEmailAddress: String? = entity.emailAddress
          if (_tmpEmailAddress == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, _tmpEmailAddress)
          }
          val _tmpType: String? = entity.type
          if (_tmpType == null) {
            statement.bindNull(4)
          } else {
            statement.bindText(4, _tmpType)
          }
        }
      }
      this.__insertAdapterOfVCardAddress = object : EntityInsertAdapter<VCardAddress>() {
        // Address rows share the same layout, with the address text in the third position.
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `vcard_addresses` (`id`,`profile_id`,`address`,`type`) VALUES (nullif(?, 0),?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: VCardAddress) {
          statement.bindLong(1, entity.id)
          statement.bindLong(2, entity.profileId)
          val _tmpAddress: String? = entity.address
          if (_tmpAddress == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, _tmpAddress)
          }
          val _tmpType: String? = entity.type
          if (_tmpType == null) {
            statement.bindNull(4)
          } else {
            statement.bindText(4, _tmpType)
          }
        }
      }
    }

    /**
     * insertAndReturnId returns the row id of the inserted profile. When the profile was passed
     * with id 0, this is the only place the caller learns its new key.
     */
    public override suspend fun insertProfile(profile: VCardProfile): Long = performSuspending(__db, false, true) { _connection ->
      val _result: Long = __insertAdapterOfVCardProfile.insertAndReturnId(_connection, profile)
      _result
    }

    /**
     * The whole list is written inside one transaction, so a failure partway through leaves none
     * of these rows. An empty list writes nothing.
     */
    public override suspend fun insertPhoneNumbers(phoneNumbers: List<VCardPhoneNumber>): Unit = performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfVCardPhoneNumber.insert(_connection, phoneNumbers)
    }

    public override suspend fun insertEmails(emails: List<VCardEmail>): Unit = performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfVCardEmail.insert(_connection, emails)
    }

    public override suspend fun insertAddresses(addresses: List<VCardAddress>): Unit = performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfVCardAddress.insert(_connection, addresses)
    }

    /**
     * Both passes and the three child queries share one read transaction. That way the second pass
     * sees exactly the profiles the first pass registered, and the map lookups below find a list
     * for every row.
     */
    public override suspend fun getProfilesByScanIds(scanIds: List<Long>): List<FullVCard> {
      val _stringBuilder = StringBuilder()
      _stringBuilder.append("SELECT * FROM vcard_profiles WHERE scan_id IN (")
      val _inputSize: Int = scanIds.size
      // One placeholder per scan id; three ids give "IN (?,?,?)".
      appendPlaceholders(_stringBuilder, _inputSize)
      _stringBuilder.append(")")
      val _sql: String = _stringBuilder.toString()
      return performSuspending(__db, true, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          for (_item: Long in scanIds) {
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
          }
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfScanId: Int = getColumnIndexOrThrow(_stmt, "scan_id")
          val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "full_name")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
          val _columnIndexOfCompany: Int = getColumnIndexOrThrow(_stmt, "company")
          // These three maps run from profile id to a still-empty child list. The same list
          // objects are later handed to FullVCard, so the loaders fill them in place.
          val _collectionProfileId: LongSparseArray<MutableList<VCardPhoneNumber>> = LongSparseArray<MutableList<VCardPhoneNumber>>()
          val _collectionProfileId_1: LongSparseArray<MutableList<VCardEmail>> = LongSparseArray<MutableList<VCardEmail>>()
          val _collectionProfileId_2: LongSparseArray<MutableList<VCardAddress>> = LongSparseArray<MutableList<VCardAddress>>()
          // First pass collects the profile ids; the related rows are loaded before the second pass builds the results
          while (_stmt.step()) {
            val _tmpKey: Long
            _tmpKey = _stmt.getLong(_columnIndexOfId)
            // A profile id seen twice keeps its first list rather than getting a fresh empty one.
            if (!_collectionProfileId.containsKey(_tmpKey)) {
              _collectionProfileId.put(_tmpKey, mutableListOf<VCardPhoneNumber>())
            }
            if (!_collectionProfileId_1.containsKey(_tmpKey)) {
              _collectionProfileId_1.put(_tmpKey, mutableListOf<VCardEmail>())
            }
            if (!_collectionProfileId_2.containsKey(_tmpKey)) {
              _collectionProfileId_2.put(_tmpKey, mutableListOf<VCardAddress>())
            }
          }
          // reset rewinds the statement but keeps its bound scan ids, so the second loop reruns
          // the same query from the first row.
          _stmt.reset()
          // Each map is filled from its own table using the keys gathered above. This must happen
          // before the second pass reads the lists.
          loadPhoneNumbers(_connection, _collectionProfileId)
          loadEmails(_connection, _collectionProfileId_1)
          loadAddresses(_connection, _collectionProfileId_2)
          val _result: MutableList<FullVCard>
          _result = mutableListOf<FullVCard>()
          while (_stmt.step()) {
            val _item_1: FullVCard
            val _tmpElement: VCardProfile
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpScanId: Long
            _tmpScanId = _stmt.getLong(_columnIndexOfScanId)
            val _tmpFullName: String?
            if (_stmt.isNull(_columnIndexOfFullName)) {
              _tmpFullName = null
            } else {
              _tmpFullName = _stmt.getText(_columnIndexOfFullName)
            }
            val _tmpTitle: String?
            if (_stmt.isNull(_columnIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _stmt.getText(_columnIndexOfTitle)
            }
            val _tmpCompany: String?
            if (_stmt.isNull(_columnIndexOfCompany)) {
              _tmpCompany = null
            } else {
              _tmpCompany = _stmt.getText(_columnIndexOfCompany)
            }
            _tmpElement = VCardProfile(_tmpId,_tmpScanId,_tmpFullName,_tmpTitle,_tmpCompany)
            val _tmpPhoneNumbersCollection: MutableList<VCardPhoneNumber>?
            val _tmpKey_1: Long
            // The id is read again from the current row and used as the key into each map. The
            // error branch fires only if a profile appears in this pass but was not seen in the
            // first.
            _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
            _tmpPhoneNumbersCollection = _collectionProfileId.get(_tmpKey_1)
            if (_tmpPhoneNumbersCollection == null) {
              error("Required value was null.")
            }
            val _tmpEmailsCollection: MutableList<VCardEmail>?
            val _tmpKey_2: Long
            _tmpKey_2 = _stmt.getLong(_columnIndexOfId)
            _tmpEmailsCollection = _collectionProfileId_1.get(_tmpKey_2)
            if (_tmpEmailsCollection == null) {
              error("Required value was null.")
            }
            val _tmpAddressesCollection: MutableList<VCardAddress>?
            val _tmpKey_3: Long
            _tmpKey_3 = _stmt.getLong(_columnIndexOfId)
            _tmpAddressesCollection = _collectionProfileId_2.get(_tmpKey_3)
            if (_tmpAddressesCollection == null) {
              error("Required value was null.")
            }
            // Profiles keep the row order SQLite returns, since there is no ORDER BY. A profile
            // with no child rows gets empty lists, never null.
            _item_1 = FullVCard(_tmpElement,_tmpPhoneNumbersCollection,_tmpEmailsCollection,_tmpAddressesCollection)
            _result.add(_item_1)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }

    /**
     * Appends each matching phone row to its profile's list; the map serves as both the key set
     * and the output.
     */
    private fun loadPhoneNumbers(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<VCardPhoneNumber>>) {
      // With no profiles there is nothing to query, and the early return also avoids an empty IN
      // list.
      if (_map.isEmpty()) {
        return
      }
      // Large key sets are fetched in chunks
      if (_map.size() > 999) {
        recursiveFetchLongSparseArray(_map, true) { _tmpInput ->
          loadPhoneNumbers(_connection, _tmpInput)
        }
        return
      }
      val _stringBuilder = StringBuilder()
      _stringBuilder.append("SELECT `id`,`profile_id`,`phone_number`,`type` FROM `vcard_phone_numbers` WHERE `profile_id` IN (")
      val _inputSize: Int = _map.size()
      appendPlaceholders(_stringBuilder, _inputSize)
      _stringBuilder.append(")")
      val _sql: String = _stringBuilder.toString()
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      // Keys are bound in the map's key order, one placeholder each, starting at index 1.
      for (i in 0 until _map.size()) {
        val _item: Long = _map.keyAt(i)
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      try {
        // If the result has no profile_id column the method returns with the lists left empty; the
        // finally block still closes the statement.
        val _itemKeyIndex: Int = getColumnIndex(_stmt, "profile_id")
        if (_itemKeyIndex == -1) {
          return
        }
        // These fixed positions match the explicit column list in the SELECT text above, so any
        // reordering of that list must be mirrored here.
        val _columnIndexOfId: Int = 0
        val _columnIndexOfProfileId: Int = 1
        val _columnIndexOfPhoneNumber: Int = 2
        val _columnIndexOfType: Int = 3
        while (_stmt.step()) {
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_itemKeyIndex)
          // A row whose profile_id is not a key in this map is skipped rather than creating a new
          // entry.
          val _tmpRelation: MutableList<VCardPhoneNumber>? = _map.get(_tmpKey)
          if (_tmpRelation != null) {
            val _item_1: VCardPhoneNumber
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpProfileId: Long
            _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId)
            val _tmpPhoneNumber: String?
            if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null
            } else {
              _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
            }
            val _tmpType: String?
            if (_stmt.isNull(_columnIndexOfType)) {
              _tmpType = null
            } else {
              _tmpType = _stmt.getText(_columnIndexOfType)
            }
            _item_1 = VCardPhoneNumber(_tmpId,_tmpProfileId,_tmpPhoneNumber,_tmpType)
            _tmpRelation.add(_item_1)
          }
        }
      } finally {
        _stmt.close()
      }
    }

    /**
     * Same steps as loadPhoneNumbers, against vcard_emails, filling each profile's email list in
     * place.
     */
    private fun loadEmails(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<VCardEmail>>) {
      if (_map.isEmpty()) {
        return
      }
      // Large key sets are fetched in chunks
      if (_map.size() > 999) {
        recursiveFetchLongSparseArray(_map, true) { _tmpInput ->
          loadEmails(_connection, _tmpInput)
        }
        return
      }
      val _stringBuilder = StringBuilder()
      _stringBuilder.append("SELECT `id`,`profile_id`,`email_address`,`type` FROM `vcard_emails` WHERE `profile_id` IN (")
      val _inputSize: Int = _map.size()
      appendPlaceholders(_stringBuilder, _inputSize)
      _stringBuilder.append(")")
      val _sql: String = _stringBuilder.toString()
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      for (i in 0 until _map.size()) {
        val _item: Long = _map.keyAt(i)
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      try {
        val _itemKeyIndex: Int = getColumnIndex(_stmt, "profile_id")
        if (_itemKeyIndex == -1) {
          return
        }
        // Positions follow the SELECT column order: id, profile_id, email_address, type.
        val _columnIndexOfId: Int = 0
        val _columnIndexOfProfileId: Int = 1
        val _columnIndexOfEmailAddress: Int = 2
        val _columnIndexOfType: Int = 3
        while (_stmt.step()) {
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_itemKeyIndex)
          val _tmpRelation: MutableList<VCardEmail>? = _map.get(_tmpKey)
          if (_tmpRelation != null) {
            val _item_1: VCardEmail
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpProfileId: Long
            _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId)
            val _tmpEmailAddress: String?
            if (_stmt.isNull(_columnIndexOfEmailAddress)) {
              _tmpEmailAddress = null
            } else {
              _tmpEmailAddress = _stmt.getText(_columnIndexOfEmailAddress)
            }
            val _tmpType: String?
            if (_stmt.isNull(_columnIndexOfType)) {
              _tmpType = null
            } else {
              _tmpType = _stmt.getText(_columnIndexOfType)
            }
            _item_1 = VCardEmail(_tmpId,_tmpProfileId,_tmpEmailAddress,_tmpType)
            _tmpRelation.add(_item_1)
          }
        }
      } finally {
        _stmt.close()
      }
    }

    /**
     * Same steps as loadPhoneNumbers, against vcard_addresses, filling each profile's address list
     * in place.
     */
    private fun loadAddresses(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<VCardAddress>>) {
      if (_map.isEmpty()) {
        return
      }
      // Large key sets are fetched in chunks
      if (_map.size() > 999) {
        recursiveFetchLongSparseArray(_map, true) { _tmpInput ->
          loadAddresses(_connection, _tmpInput)
        }
        return
      }
      val _stringBuilder = StringBuilder()
      _stringBuilder.append("SELECT `id`,`profile_id`,`address`,`type` FROM `vcard_addresses` WHERE `profile_id` IN (")
      val _inputSize: Int = _map.size()
      appendPlaceholders(_stringBuilder, _inputSize)
      _stringBuilder.append(")")
      val _sql: String = _stringBuilder.toString()
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      for (i in 0 until _map.size()) {
        val _item: Long = _map.keyAt(i)
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      try {
        val _itemKeyIndex: Int = getColumnIndex(_stmt, "profile_id")
        if (_itemKeyIndex == -1) {
          return
        }
        // Positions follow the SELECT column order: id, profile_id, address, type.
        val _columnIndexOfId: Int = 0
        val _columnIndexOfProfileId: Int = 1
        val _columnIndexOfAddress: Int = 2
        val _columnIndexOfType: Int = 3
        while (_stmt.step()) {
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_itemKeyIndex)
          val _tmpRelation: MutableList<VCardAddress>? = _map.get(_tmpKey)
          if (_tmpRelation != null) {
            val _item_1: VCardAddress
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpProfileId: Long
            _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId)
            val _tmpAddress: String?
            if (_stmt.isNull(_columnIndexOfAddress)) {
              _tmpAddress = null
            } else {
              _tmpAddress = _stmt.getText(_columnIndexOfAddress)
            }
            val _tmpType: String?
            if (_stmt.isNull(_columnIndexOfType)) {
              _tmpType = null
            } else {
              _tmpType = _stmt.getText(_columnIndexOfType)
            }
            _item_1 = VCardAddress(_tmpId,_tmpProfileId,_tmpAddress,_tmpType)
            _tmpRelation.add(_item_1)
          }
        }
      } finally {
        _stmt.close()
      }
    }

    public companion object {
      /**
       * Reports that this DAO's queries need no type converter classes.
       */
      public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
  }
