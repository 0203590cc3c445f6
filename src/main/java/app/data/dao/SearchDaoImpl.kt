/*
 * Implements SearchDao against Room's SQLite connection API: each search prepares its statement,
 * binds the query text, looks up column positions by name, then steps through the rows to build
 * entities. searchAll runs the interface's default body inside performInTransactionSuspending, so
 * its two reads happen in one transaction. Statements are closed in finally blocks, so an
 * exception while reading rows still releases them.
 */
package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import bookmark.entity.BookmarkItemEntity
import bookmark.entity.CategoryEntity
import kotlin.reflect.KClass

/**
 * The RoomDatabase supplies every connection and transaction these methods use.
 */
class SearchDaoImpl(private val __db: RoomDatabase) : SearchDao {

    override suspend fun searchAll(query: String): Pair<List<CategoryEntity>, List<BookmarkItemEntity>> {
        // Running the inherited default body here puts the searchCategories and searchBookmarks
        // calls below in one transaction, so both lists come from the same database state.
        return performInTransactionSuspending(__db) {
            super@SearchDaoImpl.searchAll(query)
        }
    }

    override suspend fun searchCategories(query: String): List<CategoryEntity> {
        // The true and false arguments ask for a read-only connection that does not open a
        // transaction of its own.
        return performSuspending(__db, true, false) { _connection: SQLiteConnection ->
            val _sql: String = "SELECT * FROM Category WHERE name LIKE '%' || ? || '%' COLLATE NOCASE"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // SQLite parameters are numbered from 1; the single ? gets the raw query text, and
                // SQLite itself adds the surrounding '%' through concatenation.
                _stmt.bindText(_argIndex, query)
                // Column positions are looked up once, before the loop; a missing column throws
                // instead of reading the wrong index.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
                val _columnIndexOfNonEditAble: Int = getColumnIndexOrThrow(_stmt, "non_edit_able")
                val _columnIndexOfCategoryType: Int = getColumnIndexOrThrow(_stmt, "category_type")
                val _columnIndexOfEdited: Int = getColumnIndexOrThrow(_stmt, "edited")
                val _result: MutableList<CategoryEntity> = mutableListOf()
                // step() returns false after the last row, so a search with no matches returns an
                // empty list, not null.
                while (_stmt.step()) {
                    val _item: CategoryEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpUpdatedAt: Long
                    _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    val _tmpNonEditAble: Boolean
                    // Booleans are stored as integers: any nonzero value, such as 1, reads as
                    // true, and 0 reads as false.
                    _tmpNonEditAble = _stmt.getLong(_columnIndexOfNonEditAble).toInt() != 0
                    val _tmpCategoryType: String
                    _tmpCategoryType = _stmt.getText(_columnIndexOfCategoryType)
                    val _tmpEdited: Boolean
                    _tmpEdited = _stmt.getLong(_columnIndexOfEdited).toInt() != 0
                    // The arguments are positional, so their order must follow the CategoryEntity
                    // constructor.
                    _item = CategoryEntity(_tmpId, _tmpName, _tmpCreatedAt, _tmpUpdatedAt, _tmpNonEditAble, _tmpCategoryType, _tmpEdited)
                    _result.add(_item)
                }
                return@performSuspending _result
            } finally {
                // Closing in finally releases the statement whether the loop finishes or a read
                // throws.
                _stmt.close()
            }
        }
    }

    override suspend fun searchBookmarks(query: String): List<BookmarkItemEntity> {
        // A bookmark is returned when its name or its link contains the query, and a row that
        // matches both appears only once.
        return performSuspending(__db, true, false) { _connection: SQLiteConnection ->
            val _sql: String =
                "SELECT * FROM bookmark_item WHERE name LIKE '%' || ? || '%' COLLATE NOCASE OR link LIKE '%' || ? || '%' COLLATE NOCASE"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, query)
                // The SQL has two placeholders, one for name and one for link, so the same text is
                // bound to each.
                _argIndex = 2
                _stmt.bindText(_argIndex, query)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
                val _columnIndexOfEdited: Int = getColumnIndexOrThrow(_stmt, "edited")
                val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
                val _result: MutableList<BookmarkItemEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: BookmarkItemEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpLink: String
                    _tmpLink = _stmt.getText(_columnIndexOfLink)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpUpdatedAt: Long
                    _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    val _tmpEdited: Boolean
                    _tmpEdited = _stmt.getLong(_columnIndexOfEdited).toInt() != 0
                    val _tmpCategoryId: String
                    _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
                    // The arguments are positional, so this order must follow the
                    // BookmarkItemEntity constructor.
                    _item = BookmarkItemEntity(_tmpId, _tmpName, _tmpLink, _tmpCreatedAt, _tmpUpdatedAt, _tmpEdited, _tmpCategoryId)
                    _result.add(_item)
                }
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    companion object {
        // This DAO needs no type converters.
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
