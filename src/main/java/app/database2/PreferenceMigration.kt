/*
 * Upgrades a Room database from schema 9 to 10. It creates the Preference table, with a text key
 * and a nullable long value, if the table is absent, then runs two table helpers.
 */
package app.database2

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase as SqliteDatabase
import r9.LegacyTable
import r9.PreferenceTable

class PreferenceMigration(
    private val context: Context
) : Migration(9, 10) {

    override fun migrate(db: SqliteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `Preference`"
                    + " (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))"
        )
        PreferenceTable.create(context, db)
        LegacyTable.create(context, db)
    }
}
