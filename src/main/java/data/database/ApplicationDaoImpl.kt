/*
 * Room data access for the `Application` table. Prebuilt adapters hold the SQL and bind entity
 * fields to statement parameters. The suspend write methods run on a writable, transactional
 * connection. `observeAll` streams the whole table as lists of `ApplicationEntity`. Each query
 * string and its bind calls share a fixed column order, so the two must change together.
 */
package data.database

import androidx.room.RoomDatabase as c0_2
import androidx.room.EntityDeleteOrUpdateAdapter as g_2
import androidx.room.EntityInsertAdapter as i_2
import androidx.sqlite.SQLiteStatement as d_2
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import transfer.data.ApplicationEntity

class ApplicationDaoImpl(
    private val __db: c0_2,
) : ApplicationDao {
    /**
     * Insert adapter whose `bind` fills the six placeholders in its query's column order;
     * `insert(connection, list)` applies it to each entity in turn.
     */
    private val __insertAdapterOfApplicationEntity: i_2<ApplicationEntity> =
        object : i_2<ApplicationEntity>() {
            // `nullif` turns an id of 0 into NULL, which lets SQLite assign a fresh key for an
            // integer primary key. Any other id, e.g. 7, is written as given, and INSERT OR
            // REPLACE overwrites a row already stored under 7.
            public override fun createQuery(): String =
                "INSERT OR REPLACE INTO `Application` (`id`,`name`,`package`,`version`,`code`,`apk_path`) VALUES (nullif(?, 0),?,?,?,?,?)"

            public override fun bind(statement: d_2, entity: ApplicationEntity) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.name)
                statement.bindText(3, entity.packageName)
                // The three nullable fields are bound as SQL NULL when absent, because `bindText`
                // and `bindLong` take non-null values.
                val version: String? = entity.version
                if (version == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, version)
                }
                val versionCode: Int? = entity.versionCode
                if (versionCode == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, versionCode.toLong())
                }
                val apkPath: String? = entity.apkPath
                if (apkPath == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, apkPath)
                }
            }
        }

    /**
     * Deletes a single row matched by primary key; every other entity field is ignored.
     */
    private val __deleteAdapterOfApplicationEntity: g_2<ApplicationEntity> =
        object : g_2<ApplicationEntity>() {
            public override fun createQuery(): String = "DELETE FROM `Application` WHERE `id` = ?"

            public override fun bind(statement: d_2, entity: ApplicationEntity) {
                statement.bindLong(1, entity.id.toLong())
            }
        }

    /**
     * Full-row update keyed on id; OR ABORT makes a constraint failure stop the statement and undo
     * its change.
     */
    private val __updateAdapterOfApplicationEntity: g_2<ApplicationEntity> =
        object : g_2<ApplicationEntity>() {
            public override fun createQuery(): String =
                "UPDATE OR ABORT `Application` SET `id` = ?,`name` = ?,`package` = ?,`version` = ?,`code` = ?,`apk_path` = ? WHERE `id` = ?"

            public override fun bind(statement: d_2, entity: ApplicationEntity) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.name)
                statement.bindText(3, entity.packageName)
                val version: String? = entity.version
                if (version == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, version)
                }
                val versionCode: Int? = entity.versionCode
                if (versionCode == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, versionCode.toLong())
                }
                val apkPath: String? = entity.apkPath
                if (apkPath == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, apkPath)
                }
                // Parameter 7 is the WHERE id and repeats parameter 1, so the SET `id` assignment
                // leaves the key unchanged.
                statement.bindLong(7, entity.id.toLong())
            }
        }

    /**
     * The false/true arguments ask for a writable connection inside a transaction, so a list
     * insert commits every row or, if one fails, none.
     */
    public override suspend fun insert(application: List<ApplicationEntity>): Unit =
        androidx.room.util.performSuspending(__db, false, true, { _connection ->
            __insertAdapterOfApplicationEntity.insert(_connection, application)
            Unit
        })

    /**
     * Clears the table with one statement: `step()` runs it once, and `use` closes the statement
     * even if stepping throws.
     */
    public override suspend fun deleteAll(): Unit =
        androidx.room.util.performSuspending(__db, false, true, { _connection ->
            val _sql: String = "DELETE FROM Application"
            _connection.prepare(_sql).use { _stmt ->
                _stmt.step()
                Unit
            }
        })

    /**
     * `createFlow` watches the `Application` table and reruns the query after each change to it,
     * emitting a new list every time; an empty table emits an empty list.
     */
    public override fun observeAll(): Flow<List<ApplicationEntity>> {
        val _sql: String = "SELECT * FROM Application"
        return androidx.room.coroutines.createFlow(__db, false, arrayOf("Application"), { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                val _columnIndexOfId: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfPackageName: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "package")
                val _columnIndexOfVersion: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "version")
                val _columnIndexOfVersionCode: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "code")
                val _columnIndexOfApkPath: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "apk_path")
                val _result: MutableList<ApplicationEntity> = ArrayList()
                while (_stmt.step()) {
                    val _item: ApplicationEntity
                    // The stored 64-bit integer is narrowed to Int to match the entity's id type.
                    val _tmpId: Int = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpPackageName: String
                    _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
                    val _tmpVersion: String?
                    if (_stmt.isNull(_columnIndexOfVersion)) {
                        _tmpVersion = null
                    } else {
                        _tmpVersion = _stmt.getText(_columnIndexOfVersion)
                    }
                    val _tmpVersionCode: Int?
                    if (_stmt.isNull(_columnIndexOfVersionCode)) {
                        _tmpVersionCode = null
                    } else {
                        _tmpVersionCode = _stmt.getLong(_columnIndexOfVersionCode).toInt()
                    }
                    val _tmpApkPath: String?
                    if (_stmt.isNull(_columnIndexOfApkPath)) {
                        _tmpApkPath = null
                    } else {
                        _tmpApkPath = _stmt.getText(_columnIndexOfApkPath)
                    }
                    _item =
                        ApplicationEntity(_tmpId,_tmpName,_tmpPackageName,_tmpVersion,_tmpVersionCode,_tmpApkPath)
                    _result.add(_item)
                }
                _result
            }
        })
    }

    /**
     * Reports no type converters, since every column maps straight to a String, Int or Long field.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
