/*
 * Maps rows of the category table to CategoryEntity objects and back through a RoomDatabase.
 * Inserts, deletes and deleteById are suspend functions that run in a write transaction. findById
 * and findByName block the caller and read outside a transaction. observeAll returns a Flow that
 * re-reads the whole table whenever category changes. Three private adapters supply the INSERT,
 * DELETE and UPDATE statements with their bind order; only the insert and delete adapters are
 * called here.
 */
package app.data.dao

import androidx.room.coroutines.createFlow
import bookmark.entity.CategoryEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending

/**
 * No connection or statement is kept between calls. Each method prepares, runs and closes its own
 * statement within one Room helper call.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "ABOVE_TOP_LEVEL_ALPHA")
public class CategoryDaoImpl(
  __db: RoomDatabase,
) : CategoryDao {
  private val db: RoomDatabase

  /**
   * insert and insertAll both use this adapter. Its INSERT OR IGNORE silently skips a category
   * that conflicts with an existing row.
   */
  private val insertAdapter: EntityInsertAdapter<CategoryEntity>

  private val deleteAdapter: EntityDeleteOrUpdateAdapter<CategoryEntity>

  private val updateAdapter: EntityDeleteOrUpdateAdapter<CategoryEntity>

  init {
    db = __db
    insertAdapter = CategoryInsertAdapter()
    deleteAdapter = CategoryDeleteAdapter()
    updateAdapter = CategoryUpdateAdapter()
  }

  /**
   * Returns Unit, so the caller cannot tell whether the row was stored or skipped as a conflict.
   */
  public override suspend fun insert(category: CategoryEntity): Unit = performSuspending(db, false, true) { _connection ->
    insertAdapter.insert(_connection, category)
  }

  /**
   * One transaction covers the list. Conflicting entries are skipped and the rest are inserted.
   */
  public override suspend fun insertAll(category: List<CategoryEntity>): Unit = performSuspending(db, false, true) { _connection ->
    insertAdapter.insert(_connection, category)
  }

  /**
   * Deletes each given category by its id only, inside one transaction. Calling it with no
   * arguments deletes nothing.
   */
  public override suspend fun delete(vararg category: CategoryEntity): Unit = performSuspending(db, false, true) { _connection ->
    deleteAdapter.handleMultiple(_connection, category)
  }

  /**
   * Unlike the blocking deletes in the bookmark DAO, this one suspends. It prepares its SQL inline
   * and returns the number of rows removed.
   */
  public override suspend fun deleteById(id: String): Int = performSuspending(db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM category WHERE id = ?")
    try {
      _stmt.bindText(1, id)
      _stmt.step()
      // This count comes from the DELETE just stepped on this connection. It is 0 when no category
      // has the id.
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * There is no ORDER BY, so the order of the emitted list is whatever SQLite returns and should
   * not be relied on.
   */
  public override fun observeAll(): Flow<List<CategoryEntity>> {
    val _sql: String = "SELECT * FROM category"
    // The flow runs the query again after any write to the category table and emits the complete
    // list each time.
    return createFlow(db, false, arrayOf("category")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        // Columns are resolved by name before the first step(), so a schema missing any of them
        // throws before rows are read.
        val _columnIndexOfNonEditAble: Int = getColumnIndexOrThrow(_stmt, "non_edit_able")
        val _columnIndexOfCategoryType: Int = getColumnIndexOrThrow(_stmt, "category_type")
        val _columnIndexOfEdited: Int = getColumnIndexOrThrow(_stmt, "edited")
        val _result: MutableList<CategoryEntity> = mutableListOf()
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
          val _tmp: Int
          // non_edit_able is stored as an integer. Any non-zero value reads as true and 0 reads as
          // false.
          _tmp = _stmt.getLong(_columnIndexOfNonEditAble).toInt()
          _tmpNonEditAble = _tmp != 0
          val _tmpCategoryType: String
          _tmpCategoryType = _stmt.getText(_columnIndexOfCategoryType)
          val _tmpEdited: Boolean
          val _tmp_1: Int
          // edited uses a separate temporary but the same rule: a stored 1 gives true.
          _tmp_1 = _stmt.getLong(_columnIndexOfEdited).toInt()
          _tmpEdited = _tmp_1 != 0
          // The constructor takes values positionally, so this argument order must match
          // CategoryEntity's parameters.
          _item = CategoryEntity(_tmpId,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpNonEditAble,_tmpCategoryType,_tmpEdited)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns null when no row has the id. If several rows match, only the first one the query
   * yields is mapped.
   */
  public override fun findById(id: String): CategoryEntity? {
    val _sql: String = "SELECT * FROM category WHERE id = ?"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfNonEditAble: Int = getColumnIndexOrThrow(_stmt, "non_edit_able")
        val _columnIndexOfCategoryType: Int = getColumnIndexOrThrow(_stmt, "category_type")
        val _columnIndexOfEdited: Int = getColumnIndexOrThrow(_stmt, "edited")
        val _result: CategoryEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpNonEditAble: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNonEditAble).toInt()
          _tmpNonEditAble = _tmp != 0
          val _tmpCategoryType: String
          _tmpCategoryType = _stmt.getText(_columnIndexOfCategoryType)
          val _tmpEdited: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfEdited).toInt()
          _tmpEdited = _tmp_1 != 0
          _result = CategoryEntity(_tmpId,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpNonEditAble,_tmpCategoryType,_tmpEdited)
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
   * Looks the category up by exact equality on name. A missing name gives null, and with duplicate
   * names only the first row yielded is returned.
   */
  public override fun findByName(name: String): CategoryEntity? {
    val _sql: String = "SELECT * FROM category WHERE name = ?"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, name)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfNonEditAble: Int = getColumnIndexOrThrow(_stmt, "non_edit_able")
        val _columnIndexOfCategoryType: Int = getColumnIndexOrThrow(_stmt, "category_type")
        val _columnIndexOfEdited: Int = getColumnIndexOrThrow(_stmt, "edited")
        val _result: CategoryEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpNonEditAble: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfNonEditAble).toInt()
          _tmpNonEditAble = _tmp != 0
          val _tmpCategoryType: String
          _tmpCategoryType = _stmt.getText(_columnIndexOfCategoryType)
          val _tmpEdited: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfEdited).toInt()
          _tmpEdited = _tmp_1 != 0
          _result = CategoryEntity(_tmpId,_tmpName,_tmpCreatedAt,_tmpUpdatedAt,_tmpNonEditAble,_tmpCategoryType,_tmpEdited)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  private class CategoryInsertAdapter : EntityInsertAdapter<CategoryEntity>() {
    /**
     * The seven columns here line up one-to-one with bind indices 1 to 7 below.
     */
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `category` (`id`,`name`,`created_at`,`updated_at`,`non_edit_able`,`category_type`,`edited`) VALUES (?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.name)
      statement.bindLong(3, entity.createdAt)
      statement.bindLong(4, entity.updatedAt)
      // Both flags are written as 1 or 0, matching the non-zero test the readers use.
      val _tmp: Int = if (entity.nonEditAble) 1 else 0
      statement.bindLong(5, _tmp.toLong())
      statement.bindText(6, entity.categoryType)
      val _tmp_1: Int = if (entity.edited) 1 else 0
      statement.bindLong(7, _tmp_1.toLong())
    }
  }

  /**
   * Only the id is bound, so handleMultiple removes rows purely by id.
   */
  private class CategoryDeleteAdapter : EntityDeleteOrUpdateAdapter<CategoryEntity>() {
    protected override fun createQuery(): String = "DELETE FROM `category` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
      statement.bindText(1, entity.id)
    }
  }

  private class CategoryUpdateAdapter : EntityDeleteOrUpdateAdapter<CategoryEntity>() {
    /**
     * Rewrites every column of the row whose id matches. OR ABORT makes a constraint conflict
     * throw.
     */
    protected override fun createQuery(): String = "UPDATE OR ABORT `category` SET `id` = ?,`name` = ?,`created_at` = ?,`updated_at` = ?,`non_edit_able` = ?,`category_type` = ?,`edited` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.name)
      statement.bindLong(3, entity.createdAt)
      statement.bindLong(4, entity.updatedAt)
      val _tmp: Int = if (entity.nonEditAble) 1 else 0
      statement.bindLong(5, _tmp.toLong())
      statement.bindText(6, entity.categoryType)
      val _tmp_1: Int = if (entity.edited) 1 else 0
      statement.bindLong(7, _tmp_1.toLong())
      // The id fills both the SET at index 1 and the WHERE here, so the row keeps the same id.
      statement.bindText(8, entity.id)
    }
  }

  /**
   * All columns are text, a Long, or a Boolean stored as 0/1, so the list of required converters
   * is empty.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
