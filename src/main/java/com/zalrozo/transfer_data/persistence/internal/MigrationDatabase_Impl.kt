/*
 * Implements MigrationDatabase on Room with schema version 7 over five tables, and hands out one
 * lazily built DAO per interface. Room calls createOpenDelegate when opening the file.
 * createAllTables builds the schema on creation, onValidateSchema checks each live table against
 * the expected layout after migrations, and onOpen starts the invalidation tracker over the same
 * tables. The five table names recur in createAllTables, dropAllTables, clearAllTables and
 * createInvalidationTracker, and must stay identical across all of them. Each DAO holds a
 * reference to this database and is created on first access.
 */
package com.zalrozo.transfer_data.persistence.internal

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import data.database.ApplicationDao
import data.database.ApplicationDaoImpl
import data.database.FileExtensionDao
import data.database.FileExtensionDaoImpl
import data.database.TransferReportDao
import data.database.TransferReportDao as TransferReportDaoImpl
import data.database.TransferredDataDao
import data.database.TransferredDataDao2 as TransferredDataDaoImpl
import data.database.TransferredFileDao
import data.database.TransferredFileDaoImpl
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
internal class MigrationDatabase_Impl : MigrationDatabase() {
  /**
   * Each DAO sits behind Kotlin's default synchronized lazy, so it is built once from this
   * database on the first getter call and then reused by every later call.
   */
  private val _applicationDao: Lazy<ApplicationDao> = lazy {
    ApplicationDaoImpl(this)
  }

  private val _transferredFileDao: Lazy<TransferredFileDao> = lazy {
    TransferredFileDaoImpl(this)
  }

  private val _transferredDataDao: Lazy<TransferredDataDao> = lazy {
    // TransferredDataDaoImpl is an import alias for TransferredDataDao2, which is the type built
    // here.
    TransferredDataDaoImpl(this)
  }

  // Not exposed through an accessor on MigrationDatabase.
  private val _reportDao: Lazy<TransferReportDao> = lazy {
    TransferReportDaoImpl(this)
  }

  private val _fileExtensionDao: Lazy<FileExtensionDao> = lazy {
    FileExtensionDaoImpl(this)
  }

  /**
   * The delegate carries schema version 7. The first hash is the identity written into
   * room_master_table and checked on open. The second is the legacy form, which Room also accepts
   * as a match.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(7, "b8bac369b8bd6444a76abf0600ead6d7", "fd01ca0191bb9816aa2ff8324ec2b698") {
      // Runs when Room creates the schema, either on a new file or after dropAllTables. IF NOT
      // EXISTS keeps a repeated call from failing on tables that are already present.
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Application` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `package` TEXT NOT NULL, `version` TEXT, `code` INTEGER, `apk_path` TEXT)")
        // The unique index means a second Application row with the same package value either fails
        // or replaces the first, depending on the insert's conflict clause.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Application_package` ON `Application` (`package`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TransferredFile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_name` TEXT NOT NULL, `file_path` TEXT NOT NULL, `transferred_time` INTEGER NOT NULL, `capability` TEXT NOT NULL)")
        // In the same way, file_path is unique, so each path can appear in TransferredFile at most
        // once.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_TransferredFile_file_path` ON `TransferredFile` (`file_path`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `transferred_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transfer_id` TEXT NOT NULL, `name` TEXT NOT NULL, `transferred` TEXT NOT NULL, `status` TEXT NOT NULL, `failed` INTEGER NOT NULL, `current` INTEGER NOT NULL, `total` INTEGER NOT NULL, `start_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `transferred_data_report` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transfer_id` TEXT NOT NULL, `name` TEXT NOT NULL, `count` TEXT NOT NULL, `total` TEXT NOT NULL, `status` TEXT NOT NULL, `is_receiver` INTEGER NOT NULL, `time_taken` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `file_extensions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transfer_id` TEXT NOT NULL, `extensions` TEXT NOT NULL)")
        // room_master_table holds a single row with id 42. INSERT OR REPLACE overwrites that row,
        // and Room compares its identity_hash with the delegate's hashes each time the database
        // opens.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b8bac369b8bd6444a76abf0600ead6d7')")
      }

      // Drops the five entity tables but leaves room_master_table in place; createAllTables later
      // replaces its row. No table declares foreign keys, so the drop order does not matter.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `Application`")
        connection.execSQL("DROP TABLE IF EXISTS `TransferredFile`")
        connection.execSQL("DROP TABLE IF EXISTS `transferred_data`")
        connection.execSQL("DROP TABLE IF EXISTS `transferred_data_report`")
        connection.execSQL("DROP TABLE IF EXISTS `file_extensions`")
      }

      // Nothing is seeded after creation, so every table starts empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Must run on every open so the invalidation tracker is wired to this connection before any
      // observed query relies on table-change notifications.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
      }

      // Clears Room's FTS sync triggers after migrations. The tracker's shadow-table map is empty,
      // so none of the tables here is an FTS table.
      public override fun onPostMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Compares each expected table with the layout read from the live connection, in the order
      // Application, TransferredFile, transferred_data, transferred_data_report, file_extensions.
      // It returns at the first mismatch, so each failure reports only one table. Room treats a
      // false result as a schema error and refuses to open.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsApplication: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, SQL type, not-null flag, primary-key position, default
        // value and origin. id is NOT NULL at key position 1. Every other column uses 0, meaning
        // it is not part of the key, and a null default, meaning no DEFAULT clause.
        _columnsApplication.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApplication.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApplication.put("package", TableInfo.Column("package", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // version, code and apk_path pass false for not-null because their CREATE TABLE columns
        // lack NOT NULL. Changing only one side of that pair fails validation.
        _columnsApplication.put("version", TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApplication.put("code", TableInfo.Column("code", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApplication.put("apk_path", TableInfo.Column("apk_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysApplication: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesApplication: MutableSet<TableInfo.Index> = mutableSetOf()
        // Must mirror index_Application_package: the same name, unique, one column, ascending
        // order.
        _indicesApplication.add(TableInfo.Index("index_Application_package", true, listOf("package"), listOf("ASC")))
        val _infoApplication: TableInfo = TableInfo("Application", _columnsApplication, _foreignKeysApplication, _indicesApplication)
        val _existingApplication: TableInfo = read(connection, "Application")
        // equals compares the table name, columns, foreign keys and indices. A changed type
        // affinity, nullability or key position on either side therefore makes the two tables
        // differ.
        if (!_infoApplication.equals(_existingApplication)) {
          // The message names the table and its entity class, then prints the expected and the
          // found TableInfo one after the other.
          return RoomOpenDelegate.ValidationResult(false, """
              |Application(com.zalrozo.transfer_data.persistence.internal.entity.ApplicationEntity).
              | Expected:
              |""".trimMargin() + _infoApplication + """
              |
              | Found:
              |""".trimMargin() + _existingApplication)
        }
        // TransferredFile needs all five columns NOT NULL, with transferred_time as INTEGER, and a
        // unique index on file_path that matches the one created earlier.
        val _columnsTransferredFile: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTransferredFile.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredFile.put("file_name", TableInfo.Column("file_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredFile.put("file_path", TableInfo.Column("file_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredFile.put("transferred_time", TableInfo.Column("transferred_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredFile.put("capability", TableInfo.Column("capability", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTransferredFile: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTransferredFile: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTransferredFile.add(TableInfo.Index("index_TransferredFile_file_path", true, listOf("file_path"), listOf("ASC")))
        val _infoTransferredFile: TableInfo = TableInfo("TransferredFile", _columnsTransferredFile, _foreignKeysTransferredFile, _indicesTransferredFile)
        val _existingTransferredFile: TableInfo = read(connection, "TransferredFile")
        if (!_infoTransferredFile.equals(_existingTransferredFile)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |TransferredFile(com.zalrozo.transfer_data.persistence.internal.entity.TransferredFileEntity).
              | Expected:
              |""".trimMargin() + _infoTransferredFile + """
              |
              | Found:
              |""".trimMargin() + _existingTransferredFile)
        }
        // transferred_data expects ten NOT NULL columns and an empty index set, since
        // createAllTables creates no index for it.
        val _columnsTransferredData: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTransferredData.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredData.put("transfer_id", TableInfo.Column("transfer_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredData.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredData.put("transferred", TableInfo.Column("transferred", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredData.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredData.put("failed", TableInfo.Column("failed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredData.put("current", TableInfo.Column("current", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredData.put("total", TableInfo.Column("total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredData.put("start_at", TableInfo.Column("start_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredData.put("update_at", TableInfo.Column("update_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTransferredData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTransferredData: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTransferredData: TableInfo = TableInfo("transferred_data", _columnsTransferredData, _foreignKeysTransferredData, _indicesTransferredData)
        val _existingTransferredData: TableInfo = read(connection, "transferred_data")
        if (!_infoTransferredData.equals(_existingTransferredData)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |transferred_data(com.zalrozo.transfer_data.persistence.internal.entity.TransferredDataEntity).
              | Expected:
              |""".trimMargin() + _infoTransferredData + """
              |
              | Found:
              |""".trimMargin() + _existingTransferredData)
        }
        // In transferred_data_report, count and total are TEXT, unlike the INTEGER total of
        // transferred_data. Validation checks type affinity, so each table must keep its own
        // declared type.
        val _columnsTransferredDataReport: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTransferredDataReport.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredDataReport.put("transfer_id", TableInfo.Column("transfer_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredDataReport.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredDataReport.put("count", TableInfo.Column("count", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredDataReport.put("total", TableInfo.Column("total", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredDataReport.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredDataReport.put("is_receiver", TableInfo.Column("is_receiver", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferredDataReport.put("time_taken", TableInfo.Column("time_taken", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTransferredDataReport: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTransferredDataReport: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTransferredDataReport: TableInfo = TableInfo("transferred_data_report", _columnsTransferredDataReport, _foreignKeysTransferredDataReport, _indicesTransferredDataReport)
        val _existingTransferredDataReport: TableInfo = read(connection, "transferred_data_report")
        if (!_infoTransferredDataReport.equals(_existingTransferredDataReport)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |transferred_data_report(com.zalrozo.transfer_data.persistence.internal.entity.TransferredDataReportEntity).
              | Expected:
              |""".trimMargin() + _infoTransferredDataReport + """
              |
              | Found:
              |""".trimMargin() + _existingTransferredDataReport)
        }
        // file_extensions has only id, transfer_id and extensions, all NOT NULL, and no indices.
        val _columnsFileExtensions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFileExtensions.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileExtensions.put("transfer_id", TableInfo.Column("transfer_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFileExtensions.put("extensions", TableInfo.Column("extensions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFileExtensions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFileExtensions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFileExtensions: TableInfo = TableInfo("file_extensions", _columnsFileExtensions, _foreignKeysFileExtensions, _indicesFileExtensions)
        val _existingFileExtensions: TableInfo = read(connection, "file_extensions")
        if (!_infoFileExtensions.equals(_existingFileExtensions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |file_extensions(com.zalrozo.transfer_data.persistence.internal.entity.SelectedFileExtensionsEntity).
              | Expected:
              |""".trimMargin() + _infoFileExtensions + """
              |
              | Found:
              |""".trimMargin() + _existingFileExtensions)
        }
        // Reached only when all five tables match; the valid result carries a null message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /** Empties the five tables (none has a foreign key). */
  public override fun clearAllTables() {
    // This table list must match the one in createAllTables; a table left out of it would keep its
    // rows.
    super.performClear(false, "Application", "TransferredFile", "transferred_data", "transferred_data_report", "file_extensions")
  }

  /**
   * No FTS shadow tables or views are declared, so only the five table names are tracked. A write
   * to any of them notifies the observers of that table.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Application", "TransferredFile", "transferred_data", "transferred_data_report", "file_extensions")
  }

  /**
   * Maps each DAO interface, TransferReportDao included, to the converter classes its
   * implementation declares. Room uses this map to check that every required converter was
   * supplied.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ApplicationDao::class, ApplicationDaoImpl.Companion.getRequiredConverters())
    _typeConvertersMap.put(TransferredFileDao::class, TransferredFileDaoImpl.Companion.getRequiredConverters())
    // The key is the TransferredDataDao interface, while the converters come from the aliased
    // TransferredDataDao2.
    _typeConvertersMap.put(TransferredDataDao::class, TransferredDataDaoImpl.Companion.getRequiredConverters())
    _typeConvertersMap.put(TransferReportDao::class, TransferReportDaoImpl.Companion.getRequiredConverters())
    _typeConvertersMap.put(FileExtensionDao::class, FileExtensionDaoImpl.Companion.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No AutoMigrationSpec classes are needed, so the set is always empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * No automatic migrations are returned, so this class itself supplies no upgrade path from an
   * older version to 7.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each getter returns the one lazily built instance, so all callers share that DAO for the life
   * of this database.
   */
  public override fun getApplicationDao(): ApplicationDao = _applicationDao.value

  public override fun getTransferredFileDao(): TransferredFileDao = _transferredFileDao.value

  public override fun getTransferredDataDao(): TransferredDataDao = _transferredDataDao.value

  public override fun getFileExtensionDao(): FileExtensionDao = _fileExtensionDao.value
}
