/*
 * Declares the Room database that stores event_item rows behind EventDao, along with the migration
 * that adds a non-null text column, parameters, when a database moves from schema version 1 to
 * version 2.
 */
package com.zalrozo.beam.core.util.backend.database

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.events.db.EventDao

internal abstract class EventDatabase : RoomDatabase() {

    abstract fun eventDao(): EventDao

    companion object {
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `event_item` ADD COLUMN `parameters` TEXT NOT NULL DEFAULT ``")
            }
        }
    }
}
