/*
 * Backs the scanner's Room database, which has fourteen tables: one parent table of scanned codes,
 * single-purpose child tables tied to it by scan_id, and vcard child tables tied to a profile by
 * profile_id. Room drives the class through its open delegate. createAllTables builds a fresh
 * schema and records its identity hash, onOpen turns on SQLite foreign keys and connects change
 * tracking, and onValidateSchema compares each live table with the expected shape. Each DAO is
 * built lazily the first time its getter is read, and it receives this database. The same fourteen
 * table names appear in the create, drop, clear, validate and tracker lists, and those lists must
 * stay in step.
 */
package com.zalrozo.scanner.engine.impl.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.database.dao.AppLinkDao
import app.database.dao.AppLinkRepository
import app.database.dao.CalendarEventDao
import app.database.dao.CalendarEventRepository
import app.database.dao.EmailDao
import app.database.dao.EmailRepository
import app.database.dao.LocationDao
import app.database.dao.LocationRepository
import app.database.dao.PhoneNumberDao
import app.database.dao.PhoneNumberDaoImpl
import app.database.dao.QrCodeDao
import dao.ScannedCodeDao_Impl
import app.database.dao.SocialMediaLinkDao
import app.database.dao.SocialMediaLinkRepository
import app.database.dao.TextDataDao
import app.database.dao.TextDataRepository
import app.database.dao.UrlDao
import app.database.dao.UrlRepository
import app.database.dao.VcardDao
import app.database.dao.VcardDaoImpl
import app.database.dao.WifiDataDao
import app.database.dao.WifiDataRepository
import kotlin.reflect.KClass

/**
 * Concrete database behind the abstract ScannerDatabase. It stores no row data itself. It holds
 * one lazily built DAO per getter and the schema logic that Room calls while opening a connection.
 */
class ScannerDatabase_Impl : ScannerDatabase() {
  /**
   * Each holder uses Kotlin's default synchronized lazy. The DAO is therefore built once on first
   * access, even when several threads ask at the same moment, and every later read shares that one
   * object. Passing this lets the DAO run its queries through this database.
   */
  private val qrCodeDaoLazy: Lazy<QrCodeDao> = lazy {
    ScannedCodeDao_Impl(this)
  }

  /**
   * Holds the implementation type rather than an interface; folderDao hands it out as VcardDao.
   */
  private val vcardDaoLazy: Lazy<VcardDaoImpl> = lazy {
    VcardDaoImpl(this)
  }

  /**
   * Nothing is built until exportDao is first read; from then on that getter returns this one
   * TextDataDao.
   */
  private val textDataDaoLazy: Lazy<TextDataDao> = lazy {
    TextDataDao(this)
  }

  /**
   * Backs categoryDao; same build-once rule as the other holders.
   */
  private val urlDaoLazy: Lazy<UrlDao> = lazy {
    UrlDao(this)
  }

  /**
   * Backs syncDao.
   */
  private val wifiDataDaoLazy: Lazy<WifiDataDao> = lazy {
    WifiDataDao(this)
  }

  /**
   * Backs historyDao.
   */
  private val emailDaoLazy: Lazy<EmailDao> = lazy {
    EmailDao(this)
  }

  /**
   * Like vcardDaoLazy, this holds the implementation type; backupDao exposes it as PhoneNumberDao.
   */
  private val phoneNumberDaoLazy: Lazy<PhoneNumberDaoImpl> = lazy {
    PhoneNumberDaoImpl(this)
  }

  /**
   * Backs settingsDao.
   */
  private val locationDaoLazy: Lazy<LocationDao> = lazy {
    LocationDao(this)
  }

  /**
   * Backs codeDao.
   */
  private val calendarEventDaoLazy: Lazy<CalendarEventDao> = lazy {
    CalendarEventDao(this)
  }

  /**
   * Backs favoriteDao.
   */
  private val socialMediaLinkDaoLazy: Lazy<SocialMediaLinkDao> = lazy {
    SocialMediaLinkDao(this)
  }

  /**
   * Backs scanDao; this is the last of eleven holders, one for each getter at the end of the
   * class.
   */
  private val appLinkDaoLazy: Lazy<AppLinkDao> = lazy {
    AppLinkDao(this)
  }

  /**
   * Empty set: this class declares no automatic migration that needs a spec object, so none has to
   * be supplied when the database is built.
   */
  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = mutableSetOf()

  /**
   * Maps each DAO type that the getters expose to the converter classes its implementation reports
   * needing. Room compares this map with the converter instances given to the builder when it
   * initializes the database. Keys are the exposed types and values come from the implementation
   * companions; for example, the QrCodeDao key takes ScannedCodeDao_Impl's list. A new DAO getter
   * needs a matching entry here, or its converters are not accounted for.
   */
  override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mutableMapOf<KClass<*>, List<KClass<*>>>().apply {
    // Keyed by QrCodeDao, the type that tagDao returns.
    put(QrCodeDao::class,
        ScannedCodeDao_Impl.getRequiredConverters())
    // VcardDao is folderDao's declared type, while the list comes from VcardDaoImpl.
    put(VcardDao::class,
        VcardDaoImpl.getRequiredConverters())
    put(TextDataRepository::class,
        TextDataDao.getRequiredConverters())
    put(UrlRepository::class,
        UrlDao.getRequiredConverters())
    put(WifiDataRepository::class,
        WifiDataDao.getRequiredConverters())
    put(EmailRepository::class,
        EmailDao.getRequiredConverters())
    // PhoneNumberDao matches backupDao's declared type, while the list comes from
    // PhoneNumberDaoImpl.
    put(PhoneNumberDao::class,
        PhoneNumberDaoImpl.getRequiredConverters())
    put(LocationRepository::class,
        LocationDao.getRequiredConverters())
    put(CalendarEventRepository::class,
        CalendarEventDao.getRequiredConverters())
    put(SocialMediaLinkRepository::class,
        SocialMediaLinkDao.getRequiredConverters())
    // Eleventh entry; the map now holds one key per lazy DAO holder above.
    put(AppLinkRepository::class,
        AppLinkDao.getRequiredConverters())
  }

  /**
   * Each call creates a new anonymous delegate. Its callbacks refer back to this database for the
   * invalidation tracker, and they share no other state.
   */
  override fun createOpenDelegate(): RoomOpenDelegate {
    // The arguments are the schema version, 1, followed by two identity hashes. On open, Room
    // compares the hash stored in room_master_table with these and refuses a database whose stored
    // hash matches neither. The first hash must equal the literal that createAllTables inserts;
    // otherwise a newly created file would fail its own identity check.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "527a7ec1900af128b9c59f5bdf43b1a1", "6c979c87240fb26ce40949fc3e21cdd8") {
      // Runs on a brand-new database file. Every statement uses IF NOT EXISTS, so a table that
      // already exists is left as it is even if its columns differ, and only onValidateSchema
      // would notice the difference.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Parent table: every non-vcard child table points at its id through scan_id.
        // AUTOINCREMENT stops SQLite from reusing ids. If rows 1 to 5 are inserted and row 5 is
        // deleted, the next insert still gets 6, so a stale scan_id cannot quietly attach to a
        // newer scan.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `scanned_codes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `raw_text` TEXT NOT NULL, `category_type` TEXT NOT NULL, `scanned_at` INTEGER NOT NULL, `description` TEXT)")
        // A profile belongs to one scan. ON DELETE CASCADE removes the profile when its
        // scanned_codes row is deleted, and that in turn removes the profile's phone, email and
        // address rows. SQLite enforces this only while foreign keys are switched on, which onOpen
        // does.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vcard_profiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scan_id` INTEGER NOT NULL, `full_name` TEXT, `title` TEXT, `company` TEXT, FOREIGN KEY(`scan_id`) REFERENCES `scanned_codes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Index on the child key. Without it, SQLite must scan the whole child table on every
        // parent delete to find the rows to cascade, and every lookup by scan_id would scan the
        // table too.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_vcard_profiles_scan_id` ON `vcard_profiles` (`scan_id`)")
        // Second level of the vcard chain, keyed by profile_id rather than scan_id. Deleting scan
        // 7 removes its profiles, and each removed profile takes its phone numbers with it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vcard_phone_numbers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profile_id` INTEGER NOT NULL, `phone_number` TEXT, `type` TEXT, FOREIGN KEY(`profile_id`) REFERENCES `vcard_profiles`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_vcard_phone_numbers_profile_id` ON `vcard_phone_numbers` (`profile_id`)")
        // Same shape and cascade as vcard_phone_numbers, with email_address in place of
        // phone_number.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vcard_emails` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profile_id` INTEGER NOT NULL, `email_address` TEXT, `type` TEXT, FOREIGN KEY(`profile_id`) REFERENCES `vcard_profiles`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_vcard_emails_profile_id` ON `vcard_emails` (`profile_id`)")
        // Third vcard child: one nullable address string and a nullable type per row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vcard_addresses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profile_id` INTEGER NOT NULL, `address` TEXT, `type` TEXT, FOREIGN KEY(`profile_id`) REFERENCES `vcard_profiles`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_vcard_addresses_profile_id` ON `vcard_addresses` (`profile_id`)")
        // Single-purpose child table: a required scan_id plus a nullable payload, so a row may
        // exist with content NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `text_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scan_id` INTEGER NOT NULL, `content` TEXT, FOREIGN KEY(`scan_id`) REFERENCES `scanned_codes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_text_data_scan_id` ON `text_data` (`scan_id`)")
        // One nullable url per row, cascading from its scan like every scan_id child.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `url_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scan_id` INTEGER NOT NULL, `url` TEXT, FOREIGN KEY(`scan_id`) REFERENCES `scanned_codes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_url_data_scan_id` ON `url_data` (`scan_id`)")
        // Three nullable TEXT payload columns; only id and scan_id must be present.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `wifi_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scan_id` INTEGER NOT NULL, `ssid` TEXT, `password` TEXT, `encryption_type` TEXT, FOREIGN KEY(`scan_id`) REFERENCES `scanned_codes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_wifi_data_scan_id` ON `wifi_data` (`scan_id`)")
        // Recipient, subject and body are separate nullable columns, so any of them can be
        // missing.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `email_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scan_id` INTEGER NOT NULL, `recipient_email` TEXT, `subject` TEXT, `body` TEXT, FOREIGN KEY(`scan_id`) REFERENCES `scanned_codes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_email_data_scan_id` ON `email_data` (`scan_id`)")
        // Scan-level phone table, separate from vcard_phone_numbers: it keys on scan_id and has no
        // type column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `phone_number_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scan_id` INTEGER NOT NULL, `phone_number` TEXT, FOREIGN KEY(`scan_id`) REFERENCES `scanned_codes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_phone_number_data_scan_id` ON `phone_number_data` (`scan_id`)")
        // latitude and longitude are nullable REAL columns, so a location that has only a title
        // stores NULL for both.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `location_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scan_id` INTEGER NOT NULL, `title` TEXT, `latitude` REAL, `longitude` REAL, FOREIGN KEY(`scan_id`) REFERENCES `scanned_codes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_location_data_scan_id` ON `location_data` (`scan_id`)")
        // start_time and end_time are nullable INTEGER columns, so an event may lack either bound.
        // This table has seven columns, the most of any table here.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `calendar_event_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scan_id` INTEGER NOT NULL, `event_title` TEXT, `start_time` INTEGER, `end_time` INTEGER, `location` TEXT, `description` TEXT, FOREIGN KEY(`scan_id`) REFERENCES `scanned_codes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_calendar_event_data_scan_id` ON `calendar_event_data` (`scan_id`)")
        // Pairs a nullable platform with a nullable url under one scan.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `social_media_links` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scan_id` INTEGER NOT NULL, `platform` TEXT, `url` TEXT, FOREIGN KEY(`scan_id`) REFERENCES `scanned_codes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_social_media_links_scan_id` ON `social_media_links` (`scan_id`)")
        // Last app table; it is also the last one checked in onValidateSchema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `app_links` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scan_id` INTEGER NOT NULL, `app_name` TEXT, `store_url` TEXT, FOREIGN KEY(`scan_id`) REFERENCES `scanned_codes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_app_links_scan_id` ON `app_links` (`scan_id`)")
        // Room's bookkeeping table. It is left out of the drop, clear and tracker lists, so none
        // of those touch it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Writes the identity hash into the one row with the fixed id, replacing any earlier row
        // that has that id. The next open then finds a stored hash equal to the delegate's first
        // hash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '527a7ec1900af128b9c59f5bdf43b1a1')")
      }

      // Room calls this when it rebuilds the database destructively. room_master_table is not
      // dropped; the following createAllTables overwrites its row.
      public override fun dropAllTables(connection: SQLiteConnection) {
        // The parent goes first. No rows are deleted one by one here, so the cascade rules do not
        // come into play.
        connection.execSQL("DROP TABLE IF EXISTS `scanned_codes`")
        connection.execSQL("DROP TABLE IF EXISTS `vcard_profiles`")
        connection.execSQL("DROP TABLE IF EXISTS `vcard_phone_numbers`")
        connection.execSQL("DROP TABLE IF EXISTS `vcard_emails`")
        connection.execSQL("DROP TABLE IF EXISTS `vcard_addresses`")
        connection.execSQL("DROP TABLE IF EXISTS `text_data`")
        connection.execSQL("DROP TABLE IF EXISTS `url_data`")
        connection.execSQL("DROP TABLE IF EXISTS `wifi_data`")
        connection.execSQL("DROP TABLE IF EXISTS `email_data`")
        connection.execSQL("DROP TABLE IF EXISTS `phone_number_data`")
        connection.execSQL("DROP TABLE IF EXISTS `location_data`")
        connection.execSQL("DROP TABLE IF EXISTS `calendar_event_data`")
        connection.execSQL("DROP TABLE IF EXISTS `social_media_links`")
        // This list must name the same tables as createAllTables. Otherwise a rebuild would leave
        // a stale table in place, and CREATE IF NOT EXISTS would then keep its old shape.
        connection.execSQL("DROP TABLE IF EXISTS `app_links`")
      }

      // No extra work after creation; the schema is complete once createAllTables returns.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs every time a connection opens, whether the file is new, migrated or unchanged.
      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Prepares the invalidation tracker on this connection so that writes to the tables named
        // in createInvalidationTracker can be reported to observers. It relies on the tracker that
        // method builds.
        this@ScannerDatabase_Impl.internalInitInvalidationTracker(connection)
      }

      // Nothing to do after migrations.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Room calls this before it runs migrations.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes any FTS content-sync triggers so that migrations can alter tables; when no such
        // triggers exist, there is nothing to drop.
        dropFtsSyncTriggers(connection)
      }

      // Checks the fourteen tables in a fixed order, scanned_codes first and app_links last, and
      // returns at the first mismatch, so a failure names only the first table that differs. Room
      // treats a false result as a schema that does not match its entities and raises an error
      // carrying the message.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Expected columns for scanned_codes. Columns are compared on name, type affinity, NOT
        // NULL and primary key position. A position of 1 marks id as the only key column, and 0
        // marks a column outside the key. createdFrom 1 marks these as entity-side descriptions,
        // and because every defaultValue is null, default values play no part in the match.
        val columnsScannedCodes: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to Column(
                name = "id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 1,
                defaultValue = null,
                createdFrom = 1,
            ),
            "raw_text" to Column(
                name = "raw_text",
                type = "TEXT",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "category_type" to Column(
                name = "category_type",
                type = "TEXT",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "scanned_at" to Column(
                name = "scanned_at",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "description" to Column(
                name = "description",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
        )
        // scanned_codes is only a parent, so the expected set of foreign keys is empty. A live
        // table that refers to another table fails the comparison.
        val foreignKeysScannedCodes: MutableSet<ForeignKey> = mutableSetOf()
        // No indices are expected on the parent; its id is already the rowid key.
        val indicesScannedCodes: MutableSet<Index> = mutableSetOf()
        val infoScannedCodes: TableInfo = TableInfo("scanned_codes", columnsScannedCodes, foreignKeysScannedCodes, indicesScannedCodes)
        val existingScannedCodes: TableInfo = read(connection, "scanned_codes")
        // equals compares the name, the column map, and the foreign key and index sets. The order
        // of columns or indices in the live table does not matter, only their properties.
        if (!infoScannedCodes.equals(existingScannedCodes)) {
          // The message joins the table name, the entity class name, the expected description and
          // the one found. trimMargin strips the leading bars and indentation, so the text starts
          // with scanned_codes( followed by the class name, then the Expected and Found blocks on
          // their own lines.
          return ValidationResult(false, """
              |scanned_codes(com.zalrozo.scanner.engine.impl.database.entity.ScannedCode).
              | Expected:
              |""".trimMargin() + infoScannedCodes + """
              |
              | Found:
              |""".trimMargin() + existingScannedCodes)
        }
        // Same pattern for vcard_profiles. scan_id is NOT NULL, so every profile must belong to a
        // scan, while full_name, title and company may each be NULL.
        val columnsVcardProfiles: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to Column(
                name = "id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 1,
                defaultValue = null,
                createdFrom = 1,
            ),
            "scan_id" to Column(
                name = "scan_id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "full_name" to Column(
                name = "full_name",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "title" to Column(
                name = "title",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "company" to Column(
                name = "company",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
        )
        // Must match the clause in createAllTables exactly: target table, column pair, CASCADE on
        // delete and NO ACTION on update. A migration that recreated the table without CASCADE
        // would fail here.
        val foreignKeysVcardProfiles: MutableSet<ForeignKey> = mutableSetOf(
            ForeignKey(
                referenceTable = "scanned_codes",
                onDelete = "CASCADE",
                onUpdate = "NO ACTION",
                columnNames = listOf("scan_id"),
                referenceColumnNames = listOf("id"),
            )
        )
        // The expected index is named, non-unique and ascending. A live index with another name,
        // or one marked unique, does not compare equal; the non-unique form keeps several profiles
        // per scan allowed.
        val indicesVcardProfiles: MutableSet<Index> = mutableSetOf(
            Index(
                name = "index_vcard_profiles_scan_id",
                unique = false,
                columns = listOf("scan_id"),
                orders = listOf("ASC"),
            )
        )
        val infoVcardProfiles: TableInfo = TableInfo("vcard_profiles", columnsVcardProfiles, foreignKeysVcardProfiles, indicesVcardProfiles)
        // Reads the live vcard_profiles table on the same connection that Room handed to this
        // check.
        val existingVcardProfiles: TableInfo = read(connection, "vcard_profiles")
        if (!infoVcardProfiles.equals(existingVcardProfiles)) {
          return ValidationResult(false, """
              |vcard_profiles(com.zalrozo.scanner.engine.impl.database.entity.VCardProfile).
              | Expected:
              |""".trimMargin() + infoVcardProfiles + """
              |
              | Found:
              |""".trimMargin() + existingVcardProfiles)
        }
        // vcard_phone_numbers hangs off vcard_profiles through profile_id; phone_number and type
        // are free TEXT and may be NULL.
        val columnsVcardPhoneNumbers: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to Column(
                name = "id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 1,
                defaultValue = null,
                createdFrom = 1,
            ),
            "profile_id" to Column(
                name = "profile_id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "phone_number" to Column(
                name = "phone_number",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "type" to Column(
                name = "type",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
        )
        // The parent is vcard_profiles, not scanned_codes, so a phone row reaches its scan only
        // through its profile.
        val foreignKeysVcardPhoneNumbers: MutableSet<ForeignKey> = mutableSetOf(
            ForeignKey(
                referenceTable = "vcard_profiles",
                onDelete = "CASCADE",
                onUpdate = "NO ACTION",
                columnNames = listOf("profile_id"),
                referenceColumnNames = listOf("id"),
            )
        )
        // Non-unique, so one profile can hold any number of phone numbers.
        val indicesVcardPhoneNumbers: MutableSet<Index> = mutableSetOf(
            Index(
                name = "index_vcard_phone_numbers_profile_id",
                unique = false,
                columns = listOf("profile_id"),
                orders = listOf("ASC"),
            )
        )
        val infoVcardPhoneNumbers: TableInfo = TableInfo("vcard_phone_numbers", columnsVcardPhoneNumbers, foreignKeysVcardPhoneNumbers,
            indicesVcardPhoneNumbers)
        val existingVcardPhoneNumbers: TableInfo = read(connection, "vcard_phone_numbers")
        if (!infoVcardPhoneNumbers.equals(existingVcardPhoneNumbers)) {
          // Getting this far means scanned_codes and vcard_profiles have already matched; only the
          // phone table is reported.
          return ValidationResult(false, """
              |vcard_phone_numbers(com.zalrozo.scanner.engine.impl.database.entity.VCardPhoneNumber).
              | Expected:
              |""".trimMargin() + infoVcardPhoneNumbers + """
              |
              | Found:
              |""".trimMargin() + existingVcardPhoneNumbers)
        }
        // vcard_emails mirrors the phone table, with email_address in place of phone_number.
        val columnsVcardEmails: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to Column(
                name = "id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 1,
                defaultValue = null,
                createdFrom = 1,
            ),
            "profile_id" to Column(
                name = "profile_id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "email_address" to Column(
                name = "email_address",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "type" to Column(
                name = "type",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
        )
        // Cascades from vcard_profiles, the same as the phone numbers.
        val foreignKeysVcardEmails: MutableSet<ForeignKey> = mutableSetOf(
            ForeignKey(
                referenceTable = "vcard_profiles",
                onDelete = "CASCADE",
                onUpdate = "NO ACTION",
                columnNames = listOf("profile_id"),
                referenceColumnNames = listOf("id"),
            )
        )
        val indicesVcardEmails: MutableSet<Index> = mutableSetOf(
            Index(
                name = "index_vcard_emails_profile_id",
                unique = false,
                columns = listOf("profile_id"),
                orders = listOf("ASC"),
            )
        )
        val infoVcardEmails: TableInfo = TableInfo("vcard_emails", columnsVcardEmails, foreignKeysVcardEmails, indicesVcardEmails)
        val existingVcardEmails: TableInfo = read(connection, "vcard_emails")
        if (!infoVcardEmails.equals(existingVcardEmails)) {
          return ValidationResult(false, """
              |vcard_emails(com.zalrozo.scanner.engine.impl.database.entity.VCardEmail).
              | Expected:
              |""".trimMargin() + infoVcardEmails + """
              |
              | Found:
              |""".trimMargin() + existingVcardEmails)
        }
        // vcard_addresses keeps one nullable address and a nullable type per row, with the same
        // key, index and cascade layout as the other vcard children.
        val columnsVcardAddresses: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to Column(
                name = "id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 1,
                defaultValue = null,
                createdFrom = 1,
            ),
            "profile_id" to Column(
                name = "profile_id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "address" to Column(
                name = "address",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "type" to Column(
                name = "type",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
        )
        val foreignKeysVcardAddresses: MutableSet<ForeignKey> = mutableSetOf(
            ForeignKey(
                referenceTable = "vcard_profiles",
                onDelete = "CASCADE",
                onUpdate = "NO ACTION",
                columnNames = listOf("profile_id"),
                referenceColumnNames = listOf("id"),
            )
        )
        val indicesVcardAddresses: MutableSet<Index> = mutableSetOf(
            Index(
                name = "index_vcard_addresses_profile_id",
                unique = false,
                columns = listOf("profile_id"),
                orders = listOf("ASC"),
            )
        )
        val infoVcardAddresses: TableInfo = TableInfo("vcard_addresses", columnsVcardAddresses, foreignKeysVcardAddresses, indicesVcardAddresses)
        val existingVcardAddresses: TableInfo = read(connection, "vcard_addresses")
        if (!infoVcardAddresses.equals(existingVcardAddresses)) {
          // The last vcard check; the single-purpose scan tables follow.
          return ValidationResult(false, """
              |vcard_addresses(com.zalrozo.scanner.engine.impl.database.entity.VCardAddress).
              | Expected:
              |""".trimMargin() + infoVcardAddresses + """
              |
              | Found:
              |""".trimMargin() + existingVcardAddresses)
        }
        // text_data needs a non-null scan_id and has a nullable content column; its foreign key
        // points straight at scanned_codes.
        val columnsTextData: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to Column(
                name = "id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 1,
                defaultValue = null,
                createdFrom = 1,
            ),
            "scan_id" to Column(
                name = "scan_id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "content" to Column(
                name = "content",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
        )
        // Deleting a scan removes every text_data row with that scan_id. With NO ACTION on update,
        // changing a parent id that children still reference breaks the constraint instead of
        // being carried over to them.
        val foreignKeysTextData: MutableSet<ForeignKey> = mutableSetOf(
            ForeignKey(
                referenceTable = "scanned_codes",
                onDelete = "CASCADE",
                onUpdate = "NO ACTION",
                columnNames = listOf("scan_id"),
                referenceColumnNames = listOf("id"),
            )
        )
        // Lets many text rows share one scan_id and speeds the cascade lookup.
        val indicesTextData: MutableSet<Index> = mutableSetOf(
            Index(
                name = "index_text_data_scan_id",
                unique = false,
                columns = listOf("scan_id"),
                orders = listOf("ASC"),
            )
        )
        val infoTextData: TableInfo = TableInfo("text_data", columnsTextData, foreignKeysTextData, indicesTextData)
        val existingTextData: TableInfo = read(connection, "text_data")
        if (!infoTextData.equals(existingTextData)) {
          return ValidationResult(false, """
              |text_data(com.zalrozo.scanner.engine.impl.database.entity.TextData).
              | Expected:
              |""".trimMargin() + infoTextData + """
              |
              | Found:
              |""".trimMargin() + existingTextData)
        }
        // url_data holds one nullable url per row, under the same scan_id rules.
        val columnsUrlData: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to Column(
                name = "id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 1,
                defaultValue = null,
                createdFrom = 1,
            ),
            "scan_id" to Column(
                name = "scan_id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "url" to Column(
                name = "url",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
        )
        val foreignKeysUrlData: MutableSet<ForeignKey> = mutableSetOf(
            ForeignKey(
                referenceTable = "scanned_codes",
                onDelete = "CASCADE",
                onUpdate = "NO ACTION",
                columnNames = listOf("scan_id"),
                referenceColumnNames = listOf("id"),
            )
        )
        val indicesUrlData: MutableSet<Index> = mutableSetOf(
            Index(
                name = "index_url_data_scan_id",
                unique = false,
                columns = listOf("scan_id"),
                orders = listOf("ASC"),
            )
        )
        val infoUrlData: TableInfo = TableInfo("url_data", columnsUrlData, foreignKeysUrlData, indicesUrlData)
        val existingUrlData: TableInfo = read(connection, "url_data")
        if (!infoUrlData.equals(existingUrlData)) {
          return ValidationResult(false, """
              |url_data(com.zalrozo.scanner.engine.impl.database.entity.UrlData).
              | Expected:
              |""".trimMargin() + infoUrlData + """
              |
              | Found:
              |""".trimMargin() + existingUrlData)
        }
        // wifi_data has three nullable TEXT payloads; only id and scan_id are required.
        val columnsWifiData: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to Column(
                name = "id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 1,
                defaultValue = null,
                createdFrom = 1,
            ),
            "scan_id" to Column(
                name = "scan_id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "ssid" to Column(
                name = "ssid",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "password" to Column(
                name = "password",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "encryption_type" to Column(
                name = "encryption_type",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
        )
        val foreignKeysWifiData: MutableSet<ForeignKey> = mutableSetOf(
            ForeignKey(
                referenceTable = "scanned_codes",
                onDelete = "CASCADE",
                onUpdate = "NO ACTION",
                columnNames = listOf("scan_id"),
                referenceColumnNames = listOf("id"),
            )
        )
        val indicesWifiData: MutableSet<Index> = mutableSetOf(
            Index(
                name = "index_wifi_data_scan_id",
                unique = false,
                columns = listOf("scan_id"),
                orders = listOf("ASC"),
            )
        )
        val infoWifiData: TableInfo = TableInfo("wifi_data", columnsWifiData, foreignKeysWifiData, indicesWifiData)
        val existingWifiData: TableInfo = read(connection, "wifi_data")
        if (!infoWifiData.equals(existingWifiData)) {
          // The failure message names the WifiData entity.
          return ValidationResult(false, """
              |wifi_data(com.zalrozo.scanner.engine.impl.database.entity.WifiData).
              | Expected:
              |""".trimMargin() + infoWifiData + """
              |
              | Found:
              |""".trimMargin() + existingWifiData)
        }
        // email_data keeps recipient, subject and body as separate nullable TEXT columns.
        val columnsEmailData: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to Column(
                name = "id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 1,
                defaultValue = null,
                createdFrom = 1,
            ),
            "scan_id" to Column(
                name = "scan_id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "recipient_email" to Column(
                name = "recipient_email",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "subject" to Column(
                name = "subject",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "body" to Column(
                name = "body",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
        )
        val foreignKeysEmailData: MutableSet<ForeignKey> = mutableSetOf(
            ForeignKey(
                referenceTable = "scanned_codes",
                onDelete = "CASCADE",
                onUpdate = "NO ACTION",
                columnNames = listOf("scan_id"),
                referenceColumnNames = listOf("id"),
            )
        )
        val indicesEmailData: MutableSet<Index> = mutableSetOf(
            Index(
                name = "index_email_data_scan_id",
                unique = false,
                columns = listOf("scan_id"),
                orders = listOf("ASC"),
            )
        )
        val infoEmailData: TableInfo = TableInfo("email_data", columnsEmailData, foreignKeysEmailData, indicesEmailData)
        val existingEmailData: TableInfo = read(connection, "email_data")
        if (!infoEmailData.equals(existingEmailData)) {
          return ValidationResult(false, """
              |email_data(com.zalrozo.scanner.engine.impl.database.entity.EmailData).
              | Expected:
              |""".trimMargin() + infoEmailData + """
              |
              | Found:
              |""".trimMargin() + existingEmailData)
        }
        // phone_number_data is the scan-level phone table: scan_id plus one nullable number, with
        // no type column, unlike vcard_phone_numbers.
        val columnsPhoneNumberData: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to Column(
                name = "id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 1,
                defaultValue = null,
                createdFrom = 1,
            ),
            "scan_id" to Column(
                name = "scan_id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "phone_number" to Column(
                name = "phone_number",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
        )
        val foreignKeysPhoneNumberData: MutableSet<ForeignKey> = mutableSetOf(
            ForeignKey(
                referenceTable = "scanned_codes",
                onDelete = "CASCADE",
                onUpdate = "NO ACTION",
                columnNames = listOf("scan_id"),
                referenceColumnNames = listOf("id"),
            )
        )
        val indicesPhoneNumberData: MutableSet<Index> = mutableSetOf(
            Index(
                name = "index_phone_number_data_scan_id",
                unique = false,
                columns = listOf("scan_id"),
                orders = listOf("ASC"),
            )
        )
        val infoPhoneNumberData: TableInfo = TableInfo("phone_number_data", columnsPhoneNumberData, foreignKeysPhoneNumberData,
            indicesPhoneNumberData)
        val existingPhoneNumberData: TableInfo = read(connection, "phone_number_data")
        if (!infoPhoneNumberData.equals(existingPhoneNumberData)) {
          return ValidationResult(false, """
              |phone_number_data(com.zalrozo.scanner.engine.impl.database.entity.PhoneNumberData).
              | Expected:
              |""".trimMargin() + infoPhoneNumberData + """
              |
              | Found:
              |""".trimMargin() + existingPhoneNumberData)
        }
        // latitude and longitude are expected as REAL, so a live column declared with a type of
        // another affinity, such as TEXT, fails the check.
        val columnsLocationData: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to Column(
                name = "id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 1,
                defaultValue = null,
                createdFrom = 1,
            ),
            "scan_id" to Column(
                name = "scan_id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "title" to Column(
                name = "title",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "latitude" to Column(
                name = "latitude",
                type = "REAL",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "longitude" to Column(
                name = "longitude",
                type = "REAL",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
        )
        val foreignKeysLocationData: MutableSet<ForeignKey> = mutableSetOf(
            ForeignKey(
                referenceTable = "scanned_codes",
                onDelete = "CASCADE",
                onUpdate = "NO ACTION",
                columnNames = listOf("scan_id"),
                referenceColumnNames = listOf("id"),
            )
        )
        val indicesLocationData: MutableSet<Index> = mutableSetOf(
            Index(
                name = "index_location_data_scan_id",
                unique = false,
                columns = listOf("scan_id"),
                orders = listOf("ASC"),
            )
        )
        val infoLocationData: TableInfo = TableInfo("location_data", columnsLocationData, foreignKeysLocationData, indicesLocationData)
        val existingLocationData: TableInfo = read(connection, "location_data")
        if (!infoLocationData.equals(existingLocationData)) {
          return ValidationResult(false, """
              |location_data(com.zalrozo.scanner.engine.impl.database.entity.LocationData).
              | Expected:
              |""".trimMargin() + infoLocationData + """
              |
              | Found:
              |""".trimMargin() + existingLocationData)
        }
        // calendar_event_data has seven columns. Both time columns are nullable INTEGER, so an
        // event with only a title still matches the row shape.
        val columnsCalendarEventData: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to Column(
                name = "id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 1,
                defaultValue = null,
                createdFrom = 1,
            ),
            "scan_id" to Column(
                name = "scan_id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "event_title" to Column(
                name = "event_title",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "start_time" to Column(
                name = "start_time",
                type = "INTEGER",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "end_time" to Column(
                name = "end_time",
                type = "INTEGER",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "location" to Column(
                name = "location",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "description" to Column(
                name = "description",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
        )
        val foreignKeysCalendarEventData: MutableSet<ForeignKey> = mutableSetOf(
            ForeignKey(
                referenceTable = "scanned_codes",
                onDelete = "CASCADE",
                onUpdate = "NO ACTION",
                columnNames = listOf("scan_id"),
                referenceColumnNames = listOf("id"),
            )
        )
        val indicesCalendarEventData: MutableSet<Index> = mutableSetOf(
            Index(
                name = "index_calendar_event_data_scan_id",
                unique = false,
                columns = listOf("scan_id"),
                orders = listOf("ASC"),
            )
        )
        val infoCalendarEventData: TableInfo = TableInfo("calendar_event_data", columnsCalendarEventData, foreignKeysCalendarEventData,
            indicesCalendarEventData)
        val existingCalendarEventData: TableInfo = read(connection, "calendar_event_data")
        if (!infoCalendarEventData.equals(existingCalendarEventData)) {
          return ValidationResult(false, """
              |calendar_event_data(com.zalrozo.scanner.engine.impl.database.entity.CalendarEventData).
              | Expected:
              |""".trimMargin() + infoCalendarEventData + """
              |
              | Found:
              |""".trimMargin() + existingCalendarEventData)
        }
        // social_media_links pairs a nullable platform with a nullable url.
        val columnsSocialMediaLinks: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to Column(
                name = "id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 1,
                defaultValue = null,
                createdFrom = 1,
            ),
            "scan_id" to Column(
                name = "scan_id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "platform" to Column(
                name = "platform",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "url" to Column(
                name = "url",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
        )
        val foreignKeysSocialMediaLinks: MutableSet<ForeignKey> = mutableSetOf(
            ForeignKey(
                referenceTable = "scanned_codes",
                onDelete = "CASCADE",
                onUpdate = "NO ACTION",
                columnNames = listOf("scan_id"),
                referenceColumnNames = listOf("id"),
            )
        )
        val indicesSocialMediaLinks: MutableSet<Index> = mutableSetOf(
            Index(
                name = "index_social_media_links_scan_id",
                unique = false,
                columns = listOf("scan_id"),
                orders = listOf("ASC"),
            )
        )
        val infoSocialMediaLinks: TableInfo = TableInfo("social_media_links", columnsSocialMediaLinks, foreignKeysSocialMediaLinks,
            indicesSocialMediaLinks)
        val existingSocialMediaLinks: TableInfo = read(connection, "social_media_links")
        if (!infoSocialMediaLinks.equals(existingSocialMediaLinks)) {
          return ValidationResult(false, """
              |social_media_links(com.zalrozo.scanner.engine.impl.database.entity.SocialMediaLink).
              | Expected:
              |""".trimMargin() + infoSocialMediaLinks + """
              |
              | Found:
              |""".trimMargin() + existingSocialMediaLinks)
        }
        // app_links is checked last; passing it means all fourteen tables matched.
        val columnsAppLinks: MutableMap<String, TableInfo.Column> = mutableMapOf(
            "id" to Column(
                name = "id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 1,
                defaultValue = null,
                createdFrom = 1,
            ),
            "scan_id" to Column(
                name = "scan_id",
                type = "INTEGER",
                notNull = true,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "app_name" to Column(
                name = "app_name",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
            "store_url" to Column(
                name = "store_url",
                type = "TEXT",
                notNull = false,
                primaryKeyPosition = 0,
                defaultValue = null,
                createdFrom = 1,
            ),
        )
        val foreignKeysAppLinks: MutableSet<ForeignKey> = mutableSetOf(
            ForeignKey(
                referenceTable = "scanned_codes",
                onDelete = "CASCADE",
                onUpdate = "NO ACTION",
                columnNames = listOf("scan_id"),
                referenceColumnNames = listOf("id"),
            )
        )
        val indicesAppLinks: MutableSet<Index> = mutableSetOf(
            Index(
                name = "index_app_links_scan_id",
                unique = false,
                columns = listOf("scan_id"),
                orders = listOf("ASC"),
            )
        )
        val infoAppLinks: TableInfo = TableInfo("app_links", columnsAppLinks, foreignKeysAppLinks, indicesAppLinks)
        val existingAppLinks: TableInfo = read(connection, "app_links")
        if (!infoAppLinks.equals(existingAppLinks)) {
          return ValidationResult(false, """
              |app_links(com.zalrozo.scanner.engine.impl.database.entity.AppLink).
              | Expected:
              |""".trimMargin() + infoAppLinks + """
              |
              | Found:
              |""".trimMargin() + existingAppLinks)
        }
        // Reached only when every table compared equal; the message is null because there is
        // nothing to report.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Deletes the rows of every listed table but keeps the tables themselves and room_master_table.
   */
  public override fun clearAllTables() {
    // Foreign keys are on from onOpen, so emptying scanned_codes first already cascades through
    // the child tables, including the two-level vcard chain. Each later name still gets its own
    // delete. A new table has to be added here as well.
    super.performClear(false, "scanned_codes", "vcard_profiles", "vcard_phone_numbers", "vcard_emails",
        "vcard_addresses", "text_data", "url_data", "wifi_data", "email_data", "phone_number_data",
        "location_data", "calendar_event_data", "social_media_links", "app_links")
  }

  /**
   * Names the tables whose writes Room watches, so that observed queries run again after a change.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Empty: no FTS table maps to a content table.
    val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Empty: the schema defines no views, so no view depends on these tables.
    val viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The tracked names match the created tables. A table left out here could change without
    // observers being told.
    return InvalidationTracker(this, shadowTablesMap, viewTables, "scanned_codes", "vcard_profiles",
        "vcard_phone_numbers", "vcard_emails", "vcard_addresses", "text_data", "url_data", "wifi_data",
        "email_data", "phone_number_data", "location_data", "calendar_event_data", "social_media_links",
        "app_links")
  }

  /**
   * Returns an empty list, so Room gets no automatic migrations from this class; the schema stays
   * at version 1.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each getter reads its lazy holder, which builds the DAO on first use and returns the same
   * instance after that; scanDao yields the AppLinkDao.
   */
  public override val scanDao: AppLinkRepository get() = appLinkDaoLazy.value

  /**
   * Returns the shared CalendarEventDao as a CalendarEventRepository.
   */
  public override val codeDao: CalendarEventRepository get() = calendarEventDaoLazy.value

  /**
   * Returns the shared EmailDao as an EmailRepository.
   */
  public override val historyDao: EmailRepository get() = emailDaoLazy.value

  /**
   * Returns the shared LocationDao as a LocationRepository.
   */
  public override val settingsDao: LocationRepository get() = locationDaoLazy.value

  /**
   * phoneNumberDaoLazy holds a PhoneNumberDaoImpl, and this getter exposes it as PhoneNumberDao.
   */
  public override val backupDao: PhoneNumberDao get() = phoneNumberDaoLazy.value

  /**
   * Returns the ScannedCodeDao_Impl built by qrCodeDaoLazy, typed as QrCodeDao.
   */
  public override val tagDao: QrCodeDao get() = qrCodeDaoLazy.value

  /**
   * Returns the shared SocialMediaLinkDao as a SocialMediaLinkRepository.
   */
  public override val favoriteDao: SocialMediaLinkRepository get() = socialMediaLinkDaoLazy.value

  /**
   * Returns the shared TextDataDao as a TextDataRepository.
   */
  public override val exportDao: TextDataRepository get() = textDataDaoLazy.value

  /**
   * Returns the shared UrlDao as a UrlRepository.
   */
  public override val categoryDao: UrlRepository get() = urlDaoLazy.value

  /**
   * Returns the VcardDaoImpl held by vcardDaoLazy, typed as VcardDao.
   */
  public override val folderDao: VcardDao get() = vcardDaoLazy.value

  /**
   * Returns the shared WifiDataDao as a WifiDataRepository.
   */
  public override val syncDao: WifiDataRepository get() = wifiDataDaoLazy.value
}
