/*
 * Saves and deletes favorite rows in favorite_table through a RoomDatabase. Each public suspend
 * method passes a lambda to performSuspending, which supplies a SQLiteConnection and runs the
 * lambda as a write inside a transaction. The lambda forwards to a private companion function that
 * runs the SQL. The adapters are built once per instance and pair each statement's SQL with its
 * binding order.
 */
package app.media.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import com.zalrozo.storage.engine.api.old.model.FavoriteEntity
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

class FavoriteDaoImpl(
    private val database: RoomDatabase
) : FavoriteRepository {
    private val insertIgnoreAdapter = FavoriteInsertIgnoreAdapter()
    private val insertReplaceAdapter = FavoriteInsertReplaceAdapter()
    private val deleteAdapter = FavoriteDeleteAdapter()
    private val updateAdapter = FavoriteUpdateAdapter()

    /**
     * Goes through insertReplaceAdapter, so a favorite that conflicts with an existing key
     * replaces that row instead of failing.
     */
    override suspend fun insertFavorite(favoriteEntity: FavoriteEntity): Long {
        return performSuspending(
            database,
            false,
            true,
            { connection -> insertFavorite(this, favoriteEntity, connection) }
        )
    }

    /**
     * Matches rows by path, not by id: with two rows sharing path "/a/b.jpg" the result is 2, and
     * with no match it is 0.
     */
    override suspend fun removeFavoriteById(path: String): Int {
        return performSuspending(
            database,
            false,
            true,
            { connection -> removeFavoriteById(path, connection) }
        )
    }

    class FavoriteInsertIgnoreAdapter : EntityInsertAdapter<FavoriteEntity>() {
        override fun createQuery(): String {
            // nullif(?, 0) turns an id of 0 into NULL. OR IGNORE silently skips a row that breaks
            // a uniqueness constraint.
            return "INSERT OR IGNORE INTO `favorite_table` (`id`,`title`,`uri`,`bucket_name`,`path`) VALUES (nullif(?, 0),?,?,?,?)"
        }

        override fun bind(
            statement: SQLiteStatement,
            entity: FavoriteEntity
        ) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.title)
            statement.bindText(3, entity.uri)
            statement.bindText(4, entity.bucketName)
            statement.bindText(5, entity.path)
        }
    }

    class FavoriteInsertReplaceAdapter : EntityInsertAdapter<FavoriteEntity>() {
        override fun createQuery(): String {
            // Uses the same columns and binding order as the ignore adapter. OR REPLACE deletes a
            // conflicting row and inserts this one, so every column comes from the new entity.
            return "INSERT OR REPLACE INTO `favorite_table` (`id`,`title`,`uri`,`bucket_name`,`path`) VALUES (nullif(?, 0),?,?,?,?)"
        }

        override fun bind(
            statement: SQLiteStatement,
            entity: FavoriteEntity
        ) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.title)
            statement.bindText(3, entity.uri)
            statement.bindText(4, entity.bucketName)
            statement.bindText(5, entity.path)
        }
    }

    class FavoriteDeleteAdapter : EntityDeleteOrUpdateAdapter<FavoriteEntity>() {
        override fun createQuery(): String {
            return "DELETE FROM `favorite_table` WHERE `id` = ?"
        }

        override fun bind(
            statement: SQLiteStatement,
            entity: FavoriteEntity
        ) {
            statement.bindLong(1, entity.id)
        }
    }

    class FavoriteUpdateAdapter : EntityDeleteOrUpdateAdapter<FavoriteEntity>() {
        override fun createQuery(): String {
            // The id is bound twice, at 1 and 6, with the same value, so the row keeps its id. OR
            // ABORT undoes only this statement on a conflict.
            return "UPDATE OR ABORT `favorite_table` SET `id` = ?,`title` = ?,`uri` = ?,`bucket_name` = ?,`path` = ? WHERE `id` = ?"
        }

        override fun bind(
            statement: SQLiteStatement,
            entity: FavoriteEntity
        ) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.title)
            statement.bindText(3, entity.uri)
            statement.bindText(4, entity.bucketName)
            statement.bindText(5, entity.path)
            statement.bindLong(6, entity.id)
        }
    }

    companion object {
        fun empty(): List<kotlin.reflect.KClass<*>> = emptyList()

        private fun insertFavorite(
            _this: FavoriteDaoImpl,
            favoriteEntity: FavoriteEntity,
            _connection: SQLiteConnection
        ): Long {
            return _this.insertReplaceAdapter.insertAndReturnId(_connection, favoriteEntity)
        }

        private fun removeFavoriteById(
            path: String,
            _connection: SQLiteConnection
        ): Int {
            val sql = "DELETE FROM favorite_table WHERE path = ?"
            // use closes the statement even if step throws. getTotalChangedRows reads the change
            // count of this delete, so no other statement may run in between.
            return _connection.prepare(sql).use { statement ->
                statement.bindText(1, path)
                statement.step()
                getTotalChangedRows(_connection)
            }
        }
    }
}
