/*
 * Room database implementation that owns media_table, favorite_table and my_folder_table and hands
 * out one DAO per accessor. When Room opens the file, it uses the delegate from
 * createOpenDelegate, which reports schema version 4 and an identity hash. The delegate creates
 * the tables in a new file and checks each table's layout on open. Each DAO is built lazily and
 * receives this database, so all three share its connections and invalidation tracker. onOpen sets
 * up that tracker on each opened connection so observers of the tables can be notified.
 */
package com.zalrozo.storage.engine.impl.data.database

import androidx.room.InvalidationTracker
import androidx.sqlite.execSQL
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.RoomOpenDelegate as h0_2
import app.media.dao.FavoriteDaoImpl
import app.media.dao.FavoriteRepository
import app.media.dao.FolderRepository
import app.media.dao.MediaDao
import app.media.dao.MediaDaoImpl
import app.media.dao.MyFolderDao
import androidx.room.util.TableInfo as r_2
import kotlin.Lazy
import kotlin.reflect.KClass

public class MediaDatabase_Impl : MediaDatabase() {
    /**
     * Built once, on the first call to favoriteDao(), and then reused. Kotlin's default lazy is
     * synchronized, so concurrent first calls still get a single instance.
     */
    private val favoriteDaoLazy: Lazy<MediaDaoImpl> = lazy {
    MediaDaoImpl(this)
  }

    /**
     * Backs mediaDao() and is created once in the same way.
     */
    private val mediaDaoLazy: Lazy<FavoriteDaoImpl> = lazy {
    FavoriteDaoImpl(this)
  }

    private val myFolderDaoLazy: Lazy<MyFolderDao> = lazy {
    MyFolderDao(this)
  }

    /**
     * The empty maps mean there are no shadow tables and no views. The tracker watches only the
     * three named tables, so a table added to createAllTables must also be listed here to be
     * tracked.
     */
    public override fun createInvalidationTracker(): InvalidationTracker {
    val tableMap: MutableMap<String, String> = mutableMapOf()
    val viewMap: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, tableMap, viewMap,"media_table","favorite_table","my_folder_table")
  }

    /**
     * Deletes the rows of all three tables. The false flag matches a schema that declares no
     * foreign keys.
     */
    public override fun clearAllTables() {
    super.performClear(false, "media_table", "favorite_table", "my_folder_table")
  }

    /**
     * Room compares the identity hash in this delegate with the one stored in room_master_table to
     * decide whether the file matches this schema.
     */
    public override fun createOpenDelegate(): h0_2 {
    val _openDelegate: h0_2 = object : h0_2(4,
        "9afd1dc034b346f9bc968f52baff0e9b", "dfe8eb9a065a7247dabc708ae10c5b55") {
      public override fun createAllTables(connection: androidx.sqlite.SQLiteConnection) {
        // The id column is a plain INTEGER primary key without AUTOINCREMENT, so each row keeps
        // the id the caller inserts. All 24 columns are NOT NULL with no default, so every insert
        // must supply every value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `media_table` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `title` TEXT NOT NULL, `size` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `video_length` INTEGER NOT NULL, `media_type` INTEGER NOT NULL, `mime_type` TEXT NOT NULL, `uri` TEXT NOT NULL, `bucket_name` TEXT NOT NULL, `path` TEXT NOT NULL, `hash_value` TEXT NOT NULL, `p_hash_value` TEXT NOT NULL, `string_date_modified` TEXT NOT NULL, `modified_month_and_year_string` TEXT NOT NULL, `num_of_duplicates` INTEGER NOT NULL, `height` INTEGER NOT NULL, `width` INTEGER NOT NULL, `blur_value` REAL NOT NULL, `clear_value` REAL NOT NULL, `note_value` REAL NOT NULL, `favourite` INTEGER NOT NULL, `is_trashed` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // favorite_table and my_folder_table use AUTOINCREMENT, so SQLite assigns their ids and
        // never reuses the id of a deleted row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `favorite_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `uri` TEXT NOT NULL, `bucket_name` TEXT NOT NULL, `path` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `my_folder_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bucket_name` TEXT NOT NULL, `path` TEXT NOT NULL, `date_added` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps a single hash row, so running creation again
        // overwrites the row instead of adding one. The stored hash must equal the one passed to
        // the delegate.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9afd1dc034b346f9bc968f52baff0e9b')")
      }

      // Drops only the three entity tables; createAllTables later overwrites the hash row that
      // remains.
      public override fun dropAllTables(connection: androidx.sqlite.SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `media_table`")
        connection.execSQL("DROP TABLE IF EXISTS `favorite_table`")
        connection.execSQL("DROP TABLE IF EXISTS `my_folder_table`")
      }

      public override fun onCreate(connection: androidx.sqlite.SQLiteConnection) {
      }

      public override fun onOpen(connection: androidx.sqlite.SQLiteConnection) {
        // Runs on every open, so the tracker is ready on this connection before any DAO observes
        // the tables.
        this@MediaDatabase_Impl.internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: androidx.sqlite.SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: androidx.sqlite.SQLiteConnection) {
        // Clears Room's full-text sync triggers before migrations run; none of the three tables
        // here is a full-text table.
        androidx.room.util.dropFtsSyncTriggers(connection)
      }

      // Compares the expected schema of each table with the one found in the database.
      public override fun onValidateSchema(connection: androidx.sqlite.SQLiteConnection): h0_2.ValidationResult {
        // The Column arguments are name, SQL type, not-null and primary-key position. Position 1
        // makes id the only key column, and 0 leaves every other column out of the key.
        val _columnsMediaTable: MutableMap<String, r_2.Column> = mutableMapOf()
        _columnsMediaTable.put("id", r_2.Column("id", "INTEGER", true, 1, null, 1))
        _columnsMediaTable.put("name", r_2.Column("name", "TEXT", true, 0, null, 1))
        _columnsMediaTable.put("title", r_2.Column("title", "TEXT", true, 0, null, 1))
        _columnsMediaTable.put("size", r_2.Column("size", "INTEGER", true, 0, null, 1))
        _columnsMediaTable.put("date_added", r_2.Column("date_added", "INTEGER", true, 0, null, 1))
        _columnsMediaTable.put("date_modified", r_2.Column("date_modified", "INTEGER", true, 0, null, 1))
        _columnsMediaTable.put("video_length", r_2.Column("video_length", "INTEGER", true, 0, null, 1))
        _columnsMediaTable.put("media_type", r_2.Column("media_type", "INTEGER", true, 0, null, 1))
        _columnsMediaTable.put("mime_type", r_2.Column("mime_type", "TEXT", true, 0, null, 1))
        _columnsMediaTable.put("uri", r_2.Column("uri", "TEXT", true, 0, null, 1))
        _columnsMediaTable.put("bucket_name", r_2.Column("bucket_name", "TEXT", true, 0, null, 1))
        _columnsMediaTable.put("path", r_2.Column("path", "TEXT", true, 0, null, 1))
        _columnsMediaTable.put("hash_value", r_2.Column("hash_value", "TEXT", true, 0, null, 1))
        _columnsMediaTable.put("p_hash_value", r_2.Column("p_hash_value", "TEXT", true, 0, null, 1))
        _columnsMediaTable.put("string_date_modified", r_2.Column("string_date_modified", "TEXT", true, 0, null, 1))
        _columnsMediaTable.put("modified_month_and_year_string", r_2.Column("modified_month_and_year_string", "TEXT", true, 0, null, 1))
        _columnsMediaTable.put("num_of_duplicates", r_2.Column("num_of_duplicates", "INTEGER", true, 0, null, 1))
        _columnsMediaTable.put("height", r_2.Column("height", "INTEGER", true, 0, null, 1))
        _columnsMediaTable.put("width", r_2.Column("width", "INTEGER", true, 0, null, 1))
        _columnsMediaTable.put("blur_value", r_2.Column("blur_value", "REAL", true, 0, null, 1))
        _columnsMediaTable.put("clear_value", r_2.Column("clear_value", "REAL", true, 0, null, 1))
        _columnsMediaTable.put("note_value", r_2.Column("note_value", "REAL", true, 0, null, 1))
        _columnsMediaTable.put("favourite", r_2.Column("favourite", "INTEGER", true, 0, null, 1))
        _columnsMediaTable.put("is_trashed", r_2.Column("is_trashed", "INTEGER", true, 0, null, 1))
        // Empty sets require the live table to have no foreign keys and no indices, or the
        // equality check fails.
        val _foreignKeysMediaTable: MutableSet<Nothing> = mutableSetOf()
        val _indicesMediaTable: MutableSet<Nothing> = mutableSetOf()
        val _infoMediaTable: r_2 = r_2("media_table", _columnsMediaTable, _foreignKeysMediaTable,
            _indicesMediaTable)
        // Reads the columns, keys and indices the file really has. For example, a live blur_value
        // declared as INTEGER instead of REAL has a different type affinity, so the comparison
        // fails.
        val _existingMediaTable: r_2 = r_2.read(connection, "media_table")
        if (!_infoMediaTable.equals(_existingMediaTable)) {
          // Returns at the first table that differs, so later tables go unchecked. The message
          // prints both the expected and the found layouts.
          return h0_2.ValidationResult(false, "media_table(com.zalrozo.storage.engine.api.old.model.MediaEntity).\n Expected:\n" +
              _infoMediaTable + "\n Found:\n" + _existingMediaTable)
        }
        val _columnsFavoriteTable: MutableMap<String, r_2.Column> = mutableMapOf()
        _columnsFavoriteTable.put("id", r_2.Column("id", "INTEGER", true, 1, null, 1))
        _columnsFavoriteTable.put("title", r_2.Column("title", "TEXT", true, 0, null, 1))
        _columnsFavoriteTable.put("uri", r_2.Column("uri", "TEXT", true, 0, null, 1))
        _columnsFavoriteTable.put("bucket_name", r_2.Column("bucket_name", "TEXT", true, 0, null, 1))
        _columnsFavoriteTable.put("path", r_2.Column("path", "TEXT", true, 0, null, 1))
        val _foreignKeysFavoriteTable: MutableSet<Nothing> = mutableSetOf()
        val _indicesFavoriteTable: MutableSet<Nothing> = mutableSetOf()
        val _infoFavoriteTable: r_2 = r_2("favorite_table", _columnsFavoriteTable,
            _foreignKeysFavoriteTable, _indicesFavoriteTable)
        // favorite_table passes only with exactly its five NOT NULL columns, with id as the key.
        val _existingFavoriteTable: r_2 = r_2.read(connection, "favorite_table")
        if (!_infoFavoriteTable.equals(_existingFavoriteTable)) {
          return h0_2.ValidationResult(false, "favorite_table(com.zalrozo.storage.engine.api.old.model.FavoriteEntity).\n Expected:\n" +
              _infoFavoriteTable + "\n Found:\n" + _existingFavoriteTable)
        }
        val _columnsMyFolderTable: MutableMap<String, r_2.Column> = mutableMapOf()
        _columnsMyFolderTable.put("id", r_2.Column("id", "INTEGER", true, 1, null, 1))
        _columnsMyFolderTable.put("bucket_name", r_2.Column("bucket_name", "TEXT", true, 0, null, 1))
        _columnsMyFolderTable.put("path", r_2.Column("path", "TEXT", true, 0, null, 1))
        _columnsMyFolderTable.put("date_added", r_2.Column("date_added", "INTEGER", true, 0, null, 1))
        val _foreignKeysMyFolderTable: MutableSet<Nothing> = mutableSetOf()
        val _indicesMyFolderTable: MutableSet<Nothing> = mutableSetOf()
        val _infoMyFolderTable: r_2 = r_2("my_folder_table", _columnsMyFolderTable,
            _foreignKeysMyFolderTable, _indicesMyFolderTable)
        // my_folder_table is checked last. Its four columns match the four fields that
        // MyFolderEntity writes to a Parcel.
        val _existingMyFolderTable: r_2 = r_2.read(connection, "my_folder_table")
        if (!_infoMyFolderTable.equals(_existingMyFolderTable)) {
          return h0_2.ValidationResult(false, "my_folder_table(com.zalrozo.storage.engine.api.old.model.MyFolderEntity).\n Expected:\n" +
              _infoMyFolderTable + "\n Found:\n" + _existingMyFolderTable)
        }
        // Reached only when all three tables match, which lets the open finish.
        return h0_2.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

    /**
     * No auto-migrations are generated, so the list is empty whatever specs are passed in.
     */
    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> = ArrayList()

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = LinkedHashSet()

    /**
     * Maps each DAO interface to the converter classes that its implementation reports. The pairs
     * are the same as those used by the lazy fields: MediaDao with MediaDaoImpl,
     * FavoriteRepository with FavoriteDaoImpl, and FolderRepository with MyFolderDao.
     */
    public override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out Any>>> {
    val _map: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    _map.put(MediaDao::class, MediaDaoImpl.getRequiredConverters())
    _map.put(FavoriteRepository::class, FavoriteDaoImpl.empty())
    _map.put(FolderRepository::class, MyFolderDao.getRequiredTypes())
    return _map
  }

    /**
     * Each accessor returns its lazy value, so repeated calls give the same object.
     */
    public override fun mediaDao(): FavoriteRepository = mediaDaoLazy.value

    public override fun favoriteDao(): MediaDao = favoriteDaoLazy.value

    public override fun myFolderDao(): FolderRepository = myFolderDaoLazy.value
}
