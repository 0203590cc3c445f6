/*
 * Stores and reads phone number rows of the phone_number_data table through Room, each row tied to
 * a scan by scan_id. The constructor builds one insert adapter, and every insert reuses its SQL
 * text and binding. An insert runs as a write inside a transaction. The lookup builds an IN query
 * sized to the requested scan ids and turns each result row back into a PhoneNumberData.
 */
package app.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import model.PhoneNumberData

/**
 * The suppressions cover unchecked casts and the double-underscore local names used throughout the
 * class.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
  class PhoneNumberDaoImpl(
    __db: RoomDatabase,
  ) : PhoneNumberDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfPhoneNumberData: EntityInsertAdapter<PhoneNumberData>

    init {
      this.__db = __db
      this.__insertAdapterOfPhoneNumberData = object : EntityInsertAdapter<PhoneNumberData>() {
        // OR REPLACE lets a row whose key already exists overwrite the stored one. nullif(?, 0)
        // binds an id of 0 as NULL so the database picks the key, while an id of 5 is stored as 5.
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `phone_number_data` (`id`,`scan_id`,`phone_number`) VALUES (nullif(?, 0),?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: PhoneNumberData) {
          statement.bindLong(1, entity.id)
          statement.bindLong(2, entity.scanId)
          val _tmpPhoneNumber: String? = entity.phoneNumber
          if (_tmpPhoneNumber == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, _tmpPhoneNumber)
          }
        }
      }
    }

    /**
     * The write runs inside a transaction, so a failing insert leaves the table unchanged.
     */
    public override suspend fun insertPhoneNumber(phoneNumber: PhoneNumberData): Unit = performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfPhoneNumberData.insert(_connection, phoneNumber)
    }

    /**
     * The placeholder count follows the list, so two scan ids give "IN (?,?)". A duplicate id
     * still matches each row once, and with no ORDER BY the rows come back in whatever order
     * SQLite returns them.
     */
    public override suspend fun getPhoneNumbersByScanIds(scanIds: List<Long>): List<PhoneNumberData> {
      val _stringBuilder = StringBuilder()
      _stringBuilder.append("SELECT * FROM phone_number_data WHERE scan_id IN (")
      val _inputSize: Int = scanIds.size
      appendPlaceholders(_stringBuilder, _inputSize)
      _stringBuilder.append(")")
      val _sql: String = _stringBuilder.toString()
      // The connection is read-only and no transaction is opened, since a single query needs no
      // consistent view across statements.
      return performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          for (_item: Long in scanIds) {
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
          }
          // Throws if the result has no such column, instead of reading from a wrong index.
          val _columnIndexOfRecordId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfScanId: Int = getColumnIndexOrThrow(_stmt, "scan_id")
          val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
          val _result: MutableList<PhoneNumberData> = mutableListOf<PhoneNumberData>()
          while (_stmt.step()) {
            val _item_1: PhoneNumberData
            val _tmpRecordId: Long
            _tmpRecordId = _stmt.getLong(_columnIndexOfRecordId)
            val _tmpScanId: Long
            _tmpScanId = _stmt.getLong(_columnIndexOfScanId)
            val _tmpPhoneNumber: String?
            if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null
            } else {
              _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
            }
            _item_1 = PhoneNumberData(_tmpRecordId,_tmpScanId,_tmpPhoneNumber)
            _result.add(_item_1)
          }
          _result
        } finally {
          // Runs on success and on exception, so the prepared statement is always released.
          _stmt.close()
        }
      }
    }

    public companion object {
      /**
       * Reports that this DAO's queries need no type converter classes.
       */
      public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
  }
