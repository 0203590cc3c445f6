/*
 * Maps rows of the bookmark_item table to BookmarkItemEntity objects and back, on top of a
 * RoomDatabase. Writes run through Room's connection helpers inside a write transaction.
 * Single-row lookups and counts run read-only and block the caller. The two list queries return
 * Flows that run the SELECT again whenever bookmark_item changes. Four private adapters each pair
 * one SQL statement with a bind routine that fills its placeholders. The only state shared across
 * calls is the database and these adapters.
 */
package app.data.dao

import androidx.room.coroutines.createFlow
import bookmark.entity.BookmarkItemEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import androidx.room.RoomDatabase
import androidx.room.util.getTotalChangedRows as getChangedRowCount
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending

/**
 * The class holds no connection or cursor between calls. Each method prepares its own statement,
 * reads or writes, and closes it before returning, so calls do not depend on each other's order.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "ABOVE_TOP_LEVEL_ALPHA")
class BookmarkDaoImpl(
  __db: RoomDatabase,
) : BookmarkDao {
  /**
   * All queries and writes in this class go through this database. Each call borrows a connection
   * from it for the length of one lambda.
   */
  private val db: RoomDatabase

  /**
   * insert uses this adapter. Its INSERT OR ABORT makes a constraint conflict with an existing row
   * throw instead of overwriting that row.
   */
  private val insertAdapter: EntityInsertAdapter<BookmarkItemEntity>

  /**
   * insertAll uses this adapter instead of insertAdapter. A bulk insert therefore replaces a row
   * it conflicts with, where a single insert would fail.
   */
  private val replaceAdapter: EntityInsertAdapter<BookmarkItemEntity>

  private val deleteAdapter: EntityDeleteOrUpdateAdapter<BookmarkItemEntity>

  private val updateAdapter: EntityDeleteOrUpdateAdapter<BookmarkItemEntity>

  init {
    db = __db
    insertAdapter = BookmarkInsertAdapter()
    replaceAdapter = BookmarkReplaceAdapter()
    deleteAdapter = BookmarkDeleteAdapter()
    updateAdapter = BookmarkUpdateAdapter()
  }

  /**
   * The arguments are read-only = false and in-transaction = true. If a row with the same key
   * already exists, the abort raises an error to the caller and the stored row stays as it was.
   */
  public override suspend fun insert(bookmark: BookmarkItemEntity): Unit = performSuspending(db,
      false, true) { _connection ->
    insertAdapter.insert(_connection, bookmark)
  }

  /**
   * The whole list is written in one transaction. Conflicting rows are replaced. An error on any
   * other row rolls the transaction back, and an empty list writes nothing.
   */
  public override suspend fun insertAll(bookmark: List<BookmarkItemEntity>): Unit = performSuspending(db,
      false, true) { _connection ->
    replaceAdapter.insert(_connection, bookmark)
  }

  /**
   * Each emission is the full, freshly read list for one category. An unknown category gives an
   * empty list, not null.
   */
  public override fun observeByCategoryId(categoryId: String): Flow<List<BookmarkItemEntity>> {
    // Rows come out newest updated_at first. Rows with equal updated_at have no defined order
    // among themselves.
    val _sql: String = "SELECT * FROM bookmark_item WHERE category_id = ? ORDER BY updated_at DESC"
    // Room watches the table named in this array. Any write to bookmark_item, through this class
    // or elsewhere in the database, makes the flow run the query again.
    return createFlow(db, false, arrayOf("bookmark_item")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // SQLite placeholders are numbered from 1, so the single `?` is index 1.
        _stmt.bindText(_argIndex, categoryId)
        // Columns are looked up by name once, before stepping. The order of columns in SELECT *
        // therefore does not matter, and a missing column throws here before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfEdited: Int = getColumnIndexOrThrow(_stmt, "edited")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _result: MutableList<BookmarkItemEntity> = mutableListOf()
        // step() returns true while a row is available, so the loop builds one entity per matching
        // row.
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
          val _tmp: Int
          // The flag is stored as an integer. Any non-zero value reads as true, so a stored 1
          // gives true and 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfEdited).toInt()
          _tmpEdited = _tmp != 0
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          _item = BookmarkItemEntity(_tmpId,_tmpName,_tmpLink,_tmpCreatedAt,_tmpUpdatedAt,_tmpEdited,_tmpCategoryId)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even when a lookup or read throws, so the connection is never
        // handed back with an open statement.
        _stmt.close()
      }
    }
  }

  /**
   * Reads the same columns in the same way as observeByCategoryId, but over every category.
   */
  public override fun observeAll(): Flow<List<BookmarkItemEntity>> {
    val _sql: String = "SELECT * FROM bookmark_item ORDER BY updated_at DESC"
    return createFlow(db, false, arrayOf("bookmark_item")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEdited).toInt()
          _tmpEdited = _tmp != 0
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          _item = BookmarkItemEntity(_tmpId,_tmpName,_tmpLink,_tmpCreatedAt,_tmpUpdatedAt,_tmpEdited,_tmpCategoryId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs read-only and outside a transaction, and blocks the calling thread until the row is read.
   * It returns null when no row has this id. Only the first row the query yields is mapped.
   */
  public override fun findById(id: String): BookmarkItemEntity? {
    val _sql: String = "SELECT * FROM bookmark_item WHERE id = ?"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfEdited: Int = getColumnIndexOrThrow(_stmt, "edited")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _result: BookmarkItemEntity?
        if (_stmt.step()) {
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
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEdited).toInt()
          _tmpEdited = _tmp != 0
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          _result = BookmarkItemEntity(_tmpId,_tmpName,_tmpLink,_tmpCreatedAt,_tmpUpdatedAt,_tmpEdited,_tmpCategoryId)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only name, link and category_id change. created_at, updated_at and edited keep their stored
   * values, so an edited bookmark keeps its place in the updated_at ordering of the observe flows.
   */
  public override fun update(
    id: String,
    name: String,
    link: String,
    categoryId: String,
  ): Int {
    val _sql: String =
        "UPDATE bookmark_item SET name = ?, link = ?, category_id = ? WHERE id = ?"
    return performBlocking(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Bind indices follow the order of the `?` marks in the SQL: name, link, category_id, then
        // id in the WHERE clause. Reordering either side without the other writes values into the
        // wrong columns.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, name)
        _argIndex = 2
        _stmt.bindText(_argIndex, link)
        _argIndex = 3
        _stmt.bindText(_argIndex, categoryId)
        _argIndex = 4
        _stmt.bindText(_argIndex, id)
        // For an UPDATE, a single step() runs the whole statement.
        _stmt.step()
        // This reads how many rows the statement just stepped changed on this connection, so it
        // must come right after step() on the same connection. It gives 0 when no bookmark has the
        // given id.
        getChangedRowCount(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the number of rows removed, which is 0 when the id is not stored. Like update, it
   * blocks the caller inside a write transaction.
   */
  public override fun deleteById(id: String): Int {
    val _sql: String = "DELETE FROM bookmark_item WHERE id = ?"
    return performBlocking(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
        getChangedRowCount(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * count(*) yields one number for all matching rows, so the ORDER BY clause has no effect on the
   * result.
   */
  public override fun countByCategoryId(categoryId: String): Int {
    val _sql: String = "SELECT count(*) FROM bookmark_item WHERE category_id = ? ORDER BY updated_at DESC"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, categoryId)
        val _result: Int
        // If no row is returned, the count is taken as 0.
        if (_stmt.step()) {
          val _tmp: Int
          // The count arrives as a Long and is narrowed to Int.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts every bookmark across all categories, using the same single-row read as
   * countByCategoryId.
   */
  public override fun getCount(): Int {
    val _sql: String = "SELECT count(*) FROM bookmark_item"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  private class BookmarkInsertAdapter : EntityInsertAdapter<BookmarkItemEntity>() {
    /**
     * The column list and the seven bind indices below must stay in the same order.
     */
    protected override fun createQuery(): String = "INSERT OR ABORT INTO `bookmark_item` (`id`,`name`,`link`,`created_at`,`updated_at`,`edited`,`category_id`) VALUES (?,?,?,?,?,?,?)"

    /**
     * Booleans are written as 1 or 0, which is the form the readers above turn back into true or
     * false.
     */
    protected override fun bind(statement: SQLiteStatement, entity: BookmarkItemEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.name)
      statement.bindText(3, entity.link)
      statement.bindLong(4, entity.createdAt)
      statement.bindLong(5, entity.updatedAt)
      val _tmp: Int = if (entity.edited) 1 else 0
      statement.bindLong(6, _tmp.toLong())
      statement.bindText(7, entity.categoryId)
    }
  }

  private class BookmarkReplaceAdapter : EntityInsertAdapter<BookmarkItemEntity>() {
    /**
     * On a constraint conflict, SQLite deletes the existing row and then inserts this one. The new
     * row carries all seven values from the entity.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `bookmark_item` (`id`,`name`,`link`,`created_at`,`updated_at`,`edited`,`category_id`) VALUES (?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: BookmarkItemEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.name)
      statement.bindText(3, entity.link)
      statement.bindLong(4, entity.createdAt)
      statement.bindLong(5, entity.updatedAt)
      val _tmp: Int = if (entity.edited) 1 else 0
      statement.bindLong(6, _tmp.toLong())
      statement.bindText(7, entity.categoryId)
    }
  }

  /**
   * Matches on id alone, so the other fields of the entity passed in do not affect which row is
   * deleted.
   */
  private class BookmarkDeleteAdapter : EntityDeleteOrUpdateAdapter<BookmarkItemEntity>() {
    protected override fun createQuery(): String = "DELETE FROM `bookmark_item` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: BookmarkItemEntity) {
      statement.bindText(1, entity.id)
    }
  }

  private class BookmarkUpdateAdapter : EntityDeleteOrUpdateAdapter<BookmarkItemEntity>() {
    /**
     * Rewrites all seven columns of the row whose id matches. OR ABORT makes a constraint conflict
     * throw rather than skip the row.
     */
    protected override fun createQuery(): String = "UPDATE OR ABORT `bookmark_item` SET `id` = ?,`name` = ?,`link` = ?,`created_at` = ?,`updated_at` = ?,`edited` = ?,`category_id` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: BookmarkItemEntity) {
      // The entity's id is bound twice: here for SET and at index 8 for WHERE. The row is found
      // and rewritten with the same id.
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.name)
      statement.bindText(3, entity.link)
      statement.bindLong(4, entity.createdAt)
      statement.bindLong(5, entity.updatedAt)
      val _tmp: Int = if (entity.edited) 1 else 0
      statement.bindLong(6, _tmp.toLong())
      statement.bindText(7, entity.categoryId)
      statement.bindText(8, entity.id)
    }
  }

  /**
   * Every column maps to text, a Long, or a Boolean stored as 0/1, so no type converters are
   * listed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
