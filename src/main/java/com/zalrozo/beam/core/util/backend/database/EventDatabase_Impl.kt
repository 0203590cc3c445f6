/*
 * Supplies Room with the concrete EventDatabase. It defines how the single event_item table is
 * created, dropped and validated at schema version 2, how changes to that table are tracked and
 * how the DAO is handed out. For a new database the delegate builds the tables and records the
 * identity hash. For an existing one it compares the table read from disk with the expected column
 * layout and reports any mismatch. The DAO is created once per database instance and receives this
 * database.
 */
package com.zalrozo.beam.core.util.backend.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.events.db.EventDao
import app.events.db.EventItemDaoImpl
import kotlin.reflect.KClass

@Suppress("ktlint:standard:property-naming", "ktlint:standard:class-naming")
internal class EventDatabase_Impl : EventDatabase() {
    /**
     * The DAO is built on the first eventDao() call and then reused, so every caller of this
     * instance gets the same DAO object.
     */
    private val _eventDao: Lazy<EventDao> = lazy {
        EventItemDaoImpl(this@EventDatabase_Impl)
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // Version 2 must match the version MIGRATION_1_2 upgrades to, and the first hash string is
        // the same value that createAllTables writes into room_master_table.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
                "8bafd2daa15f8d1ca4af6c8fc7388f13",
                "417b676db56d0c6a1f88ccab4eeb05bf") {
            override fun createAllTables(connection: SQLiteConnection) {
                // This column list must stay in step with onValidateSchema. A column present in
                // only one of the two makes validation fail on the next open.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `event_item` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `module` TEXT NOT NULL, `parameters` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8bafd2daa15f8d1ca4af6c8fc7388f13')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `event_item`")
            }

            // This runs before any migration, such as MIGRATION_1_2, and removes full-text-search
            // sync triggers. This schema declares no FTS tables of its own.
            override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            override fun onCreate(connection: SQLiteConnection) {
            }

            override fun onOpen(connection: SQLiteConnection) {
                // Change tracking starts on every open, so observers of event_item get notified
                // when it is written.
                internalInitInvalidationTracker(connection)
            }

            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsEventItem: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // In each Column, true marks NOT NULL and the following number is the column's
                // position in the primary key: 1 for id and 0 for every other column. None of the
                // columns has a default.
                _columnsEventItem.put("id", Column("id", "TEXT", true, 1, null, 1))
                _columnsEventItem.put("name", Column("name", "TEXT", true, 0, null, 1))
                _columnsEventItem.put("created_at", Column("created_at", "INTEGER", true, 0, null, 1))
                _columnsEventItem.put("module", Column("module", "TEXT", true, 0, null, 1))
                _columnsEventItem.put("parameters", Column("parameters", "TEXT", true, 0, null, 1))
                val _foreignKeysEventItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesEventItem: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoEventItem: TableInfo = TableInfo("event_item", _columnsEventItem,
                        _foreignKeysEventItem, _indicesEventItem)
                val _existingEventItem: TableInfo = TableInfo.read(connection, "event_item")
                // Any difference in a column's type, nullability or key position, for example
                // after an incomplete migration, fails here with both layouts in the message.
                if (!_infoEventItem.equals(_existingEventItem)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |event_item(com.zalrozo.beam.core.util.backend.database.entity.EventItemEntity).
                            | Expected:
                            |${_infoEventItem}
                            | Found:
                            |${_existingEventItem}
                            """.trimMargin())
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        // Only event_item is observed; there are no shadow or view tables to map.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "event_item")
    }

    public override fun clearAllTables() {
        // This empties event_item, the only table this database declares.
        super.performClear(false, "event_item")
    }

    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        // The DAO implementation reports which type converters it needs, and they are keyed by the
        // EventDao interface.
        _typeConvertersMap.put(EventDao::class, EventItemDaoImpl.converters())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
            AutoMigrationSpec>): List<Migration> = mutableListOf()

    /**
     * The first call triggers the lazy construction, and later calls return the same instance.
     */
    override fun eventDao(): EventDao = _eventDao.value
}
