/*
 * Implements the contact database for Room: it creates, drops and validates a single Contact table
 * and hands out two DAOs. Room calls createOpenDelegate when the database is opened. The delegate
 * builds the schema on first creation, compares the stored table layout with the expected one, and
 * starts the invalidation tracker on open. Both DAOs are built lazily on first request and share
 * this database instance. No auto-migrations or migration specs are declared.
 */
package com.brabedor.module.contactcleanupcore.datasources.localdb

import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.room.RoomOpenDelegate as h0_2
import androidx.room.util.TableInfo as r_2
import androidx.sqlite.SQLiteConnection as b_2
import kotlin.reflect.KClass
import dao.ContactDao
import dao.RawContactDao

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
class ContactRoomDatabase_Impl : ContactRoomDatabase() {
  /**
   * Created on the first getDuplicateDao call and reused afterwards; it receives this database to
   * run its queries on.
   */
  private val _duplicateDao: Lazy<ContactDao> = lazy {
    ContactDaoImpl(this)
  }

  /**
   * Same lazy, single-instance rule as the other DAO, backing getContactDao.
   */
  private val _contactDao: Lazy<RawContactDao> = lazy {
    RawContactDaoImpl(this)
  }

  public override fun createOpenDelegate(): h0_2 {
    // Passes schema version 2 and the identity hash. createAllTables writes the same hash into
    // room_master_table, so the two must change together with the schema.
    val _openDelegate: h0_2 = object : h0_2(2, "64fd3405b1ae9a38870b15e66b39e962", "ace816ce92da0ab893fc6070f3073ca6") {
      public override fun createAllTables(connection: b_2) {
        // Column names, types and nullability here must match the layout checked in onValidateSchema, or that
        // check fails; only photo_uri may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Contact` (`contactId` INTEGER NOT NULL, `name` TEXT NOT NULL, `uri` TEXT NOT NULL, `phone_numbers` TEXT NOT NULL, `emails` TEXT NOT NULL, `addresses` TEXT NOT NULL, `events` TEXT NOT NULL, `account` TEXT NOT NULL, `organization` TEXT NOT NULL, `note` TEXT NOT NULL, `num_of_duplicates` INTEGER NOT NULL, `photo_uri` TEXT, PRIMARY KEY(`contactId`))")
        // Room keeps the schema identity hash in this table to detect a database whose schema no
        // longer matches this code.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row for id 42 even if this runs again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '64fd3405b1ae9a38870b15e66b39e962')")
      }

      // Only Contact is dropped; room_master_table stays in place.
      public override fun dropAllTables(connection: b_2) {
        connection.execSQL("DROP TABLE IF EXISTS `Contact`")
      }

      public override fun onCreate(connection: b_2) {
      }

      // Starts change tracking on this connection so that observers, such as the contact Flow in
      // RawContactDaoImpl, are told of writes.
      public override fun onOpen(connection: b_2) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: b_2) {
      }

      public override fun onPostMigrate(connection: b_2) {
        androidx.room.util.dropFtsSyncTriggers(connection)
      }

      // Compares the expected Contact table layout with the one found in the database
      public override fun onValidateSchema(connection: b_2): h0_2.ValidationResult {
        val _columnsContact: MutableMap<String, r_2.Column> = mutableMapOf()
        // The arguments are name, SQL type, not-null flag, primary-key position and default value.
        // contactId is position 1 of the key and every other column is 0.
        _columnsContact.put("contactId", r_2.Column("contactId", "INTEGER", true, 1, null, 1))
        _columnsContact.put("name", r_2.Column("name", "TEXT", true, 0, null, 1))
        _columnsContact.put("uri", r_2.Column("uri", "TEXT", true, 0, null, 1))
        _columnsContact.put("phone_numbers", r_2.Column("phone_numbers", "TEXT", true, 0, null, 1))
        _columnsContact.put("emails", r_2.Column("emails", "TEXT", true, 0, null, 1))
        _columnsContact.put("addresses", r_2.Column("addresses", "TEXT", true, 0, null, 1))
        _columnsContact.put("events", r_2.Column("events", "TEXT", true, 0, null, 1))
        _columnsContact.put("account", r_2.Column("account", "TEXT", true, 0, null, 1))
        _columnsContact.put("organization", r_2.Column("organization", "TEXT", true, 0, null, 1))
        _columnsContact.put("note", r_2.Column("note", "TEXT", true, 0, null, 1))
        _columnsContact.put("num_of_duplicates", r_2.Column("num_of_duplicates", "INTEGER", true, 0, null, 1))
        // This is the only nullable column, matching the nullable photoUri field that the DAO
        // binds and reads.
        _columnsContact.put("photo_uri", r_2.Column("photo_uri", "TEXT", false, 0, null, 1))
        // Empty sets mean the table is expected to have no foreign keys and no indices.
        val _foreignKeysContact: MutableSet<Nothing> = mutableSetOf()
        val _indicesContact: MutableSet<Nothing> = mutableSetOf()
        val _infoContact: r_2 = r_2("Contact", _columnsContact, _foreignKeysContact, _indicesContact)
        // Reads the actual layout of Contact from the open database through this connection.
        val _existingContact: r_2 = r_2.read(connection, "Contact")
        // Any difference in columns, types, nullability or key makes the schema invalid, and the
        // message lists both layouts side by side.
        if (!_infoContact.equals(_existingContact)) {
          return h0_2.ValidationResult(false, """
              |Contact(com.brabedor.module.contactcleanupcore.models.Contact).
              | Expected:
              |""".trimMargin() + _infoContact + """
              |
              | Found:
              |""".trimMargin() + _existingContact)
        }
        return h0_2.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // There are no shadow tables or views, so only Contact is watched for changes.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Contact")
  }

  public override fun clearAllTables() {
    // The argument is false because Contact declares no foreign keys, so none need handling while
    // clearing.
    super.performClear(false, "Contact")
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Maps each DAO to the converter classes it needs from the database builder.
    _typeConvertersMap.put(ContactDao::class, ContactDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(RawContactDao::class, RawContactDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * With no auto-migration specs or auto-migrations, this set and the list below stay empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getDuplicateDao(): ContactDao = _duplicateDao.value

  public override fun getContactDao(): RawContactDao = _contactDao.value
}
