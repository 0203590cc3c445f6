/*
 * Implements the Room database for two tables, bookmark_item and category, where each bookmark row
 * points to a category through category_id. Room calls createOpenDelegate to build, check and open
 * the schema at version 2. createAllTables creates the tables, onOpen turns on foreign keys and
 * starts invalidation tracking, and onValidateSchema compares the live tables with the expected
 * layout. The invalidation tracker, clearAllTables and the type converter map each name the same
 * tables or DAOs, so adding one means updating each of them. The three DAO getters share lazily
 * built implementations tied to this database instance.
 */
package com.zalrozo.bookmarks.engine.internal.database

import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.RoomDatabase as c0_2
import androidx.room.RoomOpenDelegate as h0_2
import app.data.dao.BookmarkDao
import app.data.dao.BookmarkDaoImpl
import app.data.dao.CategoryDao
import app.data.dao.CategoryDaoImpl
import app.data.dao.SearchDao
import app.data.dao.SearchDaoImpl
import androidx.room.util.TableInfo as r_2
import kotlin.reflect.KClass
import androidx.sqlite.execSQL
import app.data.database.BookmarkItemMigration

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class BookmarksDatabase_Impl : BookmarksDatabase() {
  /**
   * Each DAO is built on first access and then reused. Kotlin's lazy is synchronized by default,
   * so concurrent first reads still create one instance per database.
   */
  private val categoryDaoLazy: Lazy<BookmarkDao> = lazy {
    BookmarkDaoImpl(this as c0_2)
  }

  private val bookmarkItemDaoLazy: Lazy<CategoryDao> = lazy {
    CategoryDaoImpl(this as c0_2)
  }

  private val backupDaoLazy: Lazy<SearchDao> = lazy {
    SearchDaoImpl(this as c0_2)
  }

  public override fun createOpenDelegate(): h0_2 {
    // Room compares schema version 2 with the version stored in the file to decide whether
    // migrations run. The first hash is the same value written into room_master_table below, and
    // Room checks the stored value against it on open.
    val _openDelegate: h0_2 = object : h0_2(2,
        "6117feb4ec49a2ed44ea878599820fcb", "0e0706bd2156c2a548fe734c135fb150") {
      public override fun createAllTables(connection: androidx.sqlite.SQLiteConnection) {
        // ON DELETE CASCADE removes a category's bookmarks when that category row is deleted, but
        // only while foreign keys are enabled, which onOpen does. link defaults to an empty
        // string, so inserts that omit it still satisfy NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `bookmark_item` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `link` TEXT NOT NULL DEFAULT '', `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `edited` INTEGER NOT NULL, `category_id` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`category_id`) REFERENCES `category`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The index on category_id lets lookups by category and the cascade delete find matching
        // bookmarks without scanning the whole table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_bookmark_item_category_id` ON `bookmark_item` (`category_id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `non_edit_able` INTEGER NOT NULL, `category_type` TEXT NOT NULL, `edited` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row id 42 holds the identity hash, and INSERT OR REPLACE keeps it a single row even if
        // this runs again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6117feb4ec49a2ed44ea878599820fcb')")
      }

      // Only the two entity tables are dropped; room_master_table is left in place.
      public override fun dropAllTables(connection: androidx.sqlite.SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `bookmark_item`")
        connection.execSQL("DROP TABLE IF EXISTS `category`")
      }

      public override fun onCreate(connection: androidx.sqlite.SQLiteConnection) {
      }

      public override fun onOpen(connection: androidx.sqlite.SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Sets up change tracking for bookmark_item and category on this connection once it is
        // open.
        this@BookmarksDatabase_Impl.internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: androidx.sqlite.SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: androidx.sqlite.SQLiteConnection) {
        // Removes any FTS sync triggers before migrations alter tables.
        androidx.room.util.dropFtsSyncTriggers(connection)
      }

      // Tables are checked in order, and the first mismatch returns a failed result carrying the
      // expected and found layouts, so category is compared only once bookmark_item matches. The
      // first Column arguments are name, type, not-null flag, primary key position and default
      // value. id has position 1, all other columns 0, and link's default is the SQL literal '' to
      // match the CREATE statement.
      public override fun onValidateSchema(connection: androidx.sqlite.SQLiteConnection): h0_2.ValidationResult {
        val _columnsBookmarkItem: MutableMap<String, r_2.Column> = mutableMapOf("id" to r_2.Column("id", "TEXT", true, 1, null,
            1), "name" to r_2.Column("name", "TEXT", true, 0,
            null, 1), "link" to r_2.Column("link", "TEXT", true,
            0, "''", 1), "created_at" to r_2.Column("created_at",
            "INTEGER", true, 0, null, 1), "updated_at" to
            r_2.Column("updated_at", "INTEGER", true, 0, null,
            1), "edited" to r_2.Column("edited", "INTEGER", true,
            0, null, 1), "category_id" to r_2.Column("category_id",
            "TEXT", true, 0, null, 1))
        // The arguments are the parent table, the on-delete action, the on-update action, then the
        // child and parent columns, matching the FOREIGN KEY clause in createAllTables.
        val _foreignKeysBookmarkItem: MutableSet<r_2.ForeignKey> = mutableSetOf(r_2.ForeignKey("category", "CASCADE", "NO ACTION",
            listOf("category_id"), listOf("id")))
        val _indicesBookmarkItem: MutableSet<r_2.Index> = mutableSetOf(r_2.Index("index_bookmark_item_category_id", false,
            listOf("category_id"), listOf("ASC")))
        val _infoBookmarkItem: r_2 = r_2("bookmark_item", _columnsBookmarkItem,
            _foreignKeysBookmarkItem, _indicesBookmarkItem)
        // Reads the actual columns, foreign keys and indices from the open database; equals
        // compares all of them with the expected description.
        val _existingBookmarkItem: r_2 = r_2.read(connection, "bookmark_item")
        if (!_infoBookmarkItem.equals(_existingBookmarkItem)) {
          return h0_2.ValidationResult(false, """
              |bookmark_item(com.zalrozo.bookmarks.engine.internal.database.entity.BookmarkItemEntity).
              | Expected:
              |""".trimMargin() + _infoBookmarkItem + """
              |
              | Found:
              |""".trimMargin() + _existingBookmarkItem)
        }
        val _columnsCategory: MutableMap<String, r_2.Column> = mutableMapOf("id" to r_2.Column("id", "TEXT", true, 1, null,
            1), "name" to r_2.Column("name", "TEXT", true, 0,
            null, 1), "created_at" to r_2.Column("created_at",
            "INTEGER", true, 0, null, 1), "updated_at" to
            r_2.Column("updated_at", "INTEGER", true, 0, null,
            1), "non_edit_able" to r_2.Column("non_edit_able",
            "INTEGER", true, 0, null, 1), "category_type" to
            r_2.Column("category_type", "TEXT", true, 0, null,
            1), "edited" to r_2.Column("edited", "INTEGER", true,
            0, null, 1))
        // category has no foreign keys or indices, so the live table must have none either for
        // validation to pass.
        val _foreignKeysCategory: MutableSet<r_2.ForeignKey> = mutableSetOf()
        val _indicesCategory: MutableSet<r_2.Index> = mutableSetOf()
        val _infoCategory: r_2 = r_2("category", _columnsCategory, _foreignKeysCategory,
            _indicesCategory)
        val _existingCategory: r_2 = r_2.read(connection, "category")
        if (!_infoCategory.equals(_existingCategory)) {
          return h0_2.ValidationResult(false, """
              |category(com.zalrozo.bookmarks.engine.internal.database.entity.CategoryEntity).
              | Expected:
              |""".trimMargin() + _infoCategory + """
              |
              | Found:
              |""".trimMargin() + _existingCategory)
        }
        // Reached only when both tables match.
        return h0_2.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // With no shadow tables or views, only the two entity tables are tracked for change
    // notifications.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "bookmark_item", "category")
  }

  public override fun clearAllTables() {
    // The true flag tells Room the schema has foreign keys, as bookmark_item has toward category,
    // when it clears rows from both tables.
    super.performClear(true, "bookmark_item", "category")
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf<kotlin.reflect.KClass<*>, kotlin.collections.List<kotlin.reflect.KClass<*>>>()
    // Each DAO interface is keyed to the converter list its implementation reports, so Room can
    // check that the required converters were supplied.
    _typeConvertersMap.put(CategoryDao::class, CategoryDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(BookmarkDao::class, BookmarkDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(SearchDao::class, SearchDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // No auto-migration specs are required, so the map passed to createAutoMigrations carries
    // none.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // BookmarkItemMigration is added unconditionally and does not read the spec map.
    _autoMigrations.add(BookmarkItemMigration())
    return _autoMigrations
  }

  /**
   * Each getter returns the same lazily created instance on every read.
   */
  public override val categoryDao: BookmarkDao get() = categoryDaoLazy.value

  public override val bookmarkItemDao: CategoryDao get() = bookmarkItemDaoLazy.value

  public override val backupDao: SearchDao get() = backupDaoLazy.value
}
