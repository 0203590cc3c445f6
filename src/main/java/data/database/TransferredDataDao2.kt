/*
 * Implements the Room data-access layer for the transferred_data table. The constructor builds the
 * insert and update adapters inline and takes the delete adapter from TransferredDataDeleter. On
 * every write, the shared Converters instance turns the list of transferred items into text, and
 * on every read it turns that text back into a list. Each public method runs its SQL through
 * performSuspending, which supplies the connection. Writes run in write mode inside a transaction,
 * and reads run read-only. Every prepared statement is closed in a finally block, even when
 * binding or stepping throws.
 */
package data.database

import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter as i_2
import converter.Converters
import androidx.sqlite.SQLiteStatement
import transfer.data.TransferredDataEntity

class TransferredDataDao2(
  __db: RoomDatabase,
) : TransferredDataDao {
  private val __db: RoomDatabase

  /**
   * One Converters instance serves both adapters, updateProgress and getByTransferId, so every
   * write and read of the transferred column goes through the same object.
   */
  private val __converters: Converters = Converters()

  private val __insertAdapterOfTransferredDataEntity: i_2<TransferredDataEntity>

  private val __deleteAdapterOfTransferredDataEntity: androidx.room.EntityDeleteOrUpdateAdapter<TransferredDataEntity>

  private val __updateAdapterOfTransferredDataEntity: androidx.room.EntityDeleteOrUpdateAdapter<TransferredDataEntity>

  init {
    this.__db = __db
    // Binds ten values in the order of the column list. Parameter 1 is the id, which nullif(?, 0)
    // stores as NULL when it is 0. INSERT OR REPLACE overwrites any row that conflicts on a unique
    // key.
    this.__insertAdapterOfTransferredDataEntity = object : i_2<TransferredDataEntity>() {
      override fun createQuery(): String = "INSERT OR REPLACE INTO `transferred_data` (`id`,`transfer_id`,`name`,`transferred`,`status`,`failed`,`current`,`total`,`start_at`,`update_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      override fun bind(statement: SQLiteStatement, entity: TransferredDataEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.transferId)
        statement.bindText(3, entity.capability)
        // The list is stored as one text value made by listToString; getByTransferId reverses it
        // with stringToList.
        val _tmp: String = __converters.listToString(entity.dataTransferred)
        statement.bindText(4, _tmp)
        statement.bindText(5, entity.status)
        // Counts, sizes and timestamps are bound as 64-bit integers; only id is an Int widened
        // with toLong.
        statement.bindLong(6, entity.failedCount)
        statement.bindLong(7, entity.currentCountOrSize)
        statement.bindLong(8, entity.totalCountOrSize)
        statement.bindLong(9, entity.startAt)
        statement.bindLong(10, entity.updateAt)
      }
    }
    this.__deleteAdapterOfTransferredDataEntity = TransferredDataDeleter()
    // Binds the same ten values as the insert adapter, then binds the id again as parameter 11 for
    // the WHERE clause. The row is found by the entity's own id, and writing that id back leaves
    // it unchanged.
    this.__updateAdapterOfTransferredDataEntity = object : androidx.room.EntityDeleteOrUpdateAdapter<TransferredDataEntity>() {
      override fun createQuery(): String = "UPDATE OR ABORT `transferred_data` SET `id` = ?,`transfer_id` = ?,`name` = ?,`transferred` = ?,`status` = ?,`failed` = ?,`current` = ?,`total` = ?,`start_at` = ?,`update_at` = ? WHERE `id` = ?"

      override fun bind(statement: SQLiteStatement, entity: TransferredDataEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.transferId)
        statement.bindText(3, entity.capability)
        val _tmp: String = __converters.listToString(entity.dataTransferred)
        statement.bindText(4, _tmp)
        statement.bindText(5, entity.status)
        statement.bindLong(6, entity.failedCount)
        statement.bindLong(7, entity.currentCountOrSize)
        statement.bindLong(8, entity.totalCountOrSize)
        statement.bindLong(9, entity.startAt)
        statement.bindLong(10, entity.updateAt)
        statement.bindLong(11, entity.id.toLong())
      }
    }
  }

  /**
   * Inserts the whole list in one write transaction, so a failure partway commits none of it.
   */
  override suspend fun insert(list: List<TransferredDataEntity>): Unit = androidx.room.util.performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTransferredDataEntity.insert(_connection, list)
  }

  /**
   * Removes every row of the given transfer in one write transaction. A transferId with no rows
   * deletes nothing and raises no error.
   */
  override suspend fun deleteByTransferId(transferId: String) {
    val _sql: String = "DELETE FROM transferred_data WHERE transfer_id = ?"
    return androidx.room.util.performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, transferId)
        // A single step() runs the DELETE, which returns no rows to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Updates the progress fields of rows matching both transferId and name, and leaves id,
   * transfer_id and name untouched. The placeholder order in _sql fixes the bind indices: status
   * 1, list 2, failed 3, current 4, total 5, startAt 6, updateAt 7, transferId 8, name 9.
   */
  override suspend fun updateProgress(
    transferId: String,
    name: String,
    list: List<String>,
    status: String,
    failed: Long,
    current: Long,
    total: Long,
    startAt: Long,
    updateAt: Long,
  ) {
    val _sql: String = "UPDATE transferred_data SET status = ?, transferred= ?, failed= ?, current= ?, total= ?, start_at= ?, update_at= ? WHERE transfer_id =? AND name =?"
    return androidx.room.util.performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        // Encoded the same way as in the adapters, so getByTransferId can decode it.
        val _tmp: String = __converters.listToString(list)
        _stmt.bindText(_argIndex, _tmp)
        _argIndex = 3
        _stmt.bindLong(_argIndex, failed)
        _argIndex = 4
        _stmt.bindLong(_argIndex, current)
        _argIndex = 5
        _stmt.bindLong(_argIndex, total)
        _argIndex = 6
        _stmt.bindLong(_argIndex, startAt)
        _argIndex = 7
        _stmt.bindLong(_argIndex, updateAt)
        _argIndex = 8
        _stmt.bindText(_argIndex, transferId)
        _argIndex = 9
        _stmt.bindText(_argIndex, name)
        // If no row matches both keys, nothing changes and no error is raised.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads every row of one transfer into entities. An unknown transferId yields an empty list.
   */
  override suspend fun getByTransferId(transferId: String): List<TransferredDataEntity> {
    val _sql: String = "SELECT * FROM transferred_data WHERE transfer_id = ?"
    // Read-only and outside a transaction, unlike the write methods.
    return androidx.room.util.performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, transferId)
        // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
        // fails if the result lacks a column. The name column fills the entity's capability field.
        val _columnIndexOfId: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTransferId: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "transfer_id")
        val _columnIndexOfCapability: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDataTransferred: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "transferred")
        val _columnIndexOfStatus: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfFailedCount: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "failed")
        val _columnIndexOfCurrentCountOrSize: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "current")
        val _columnIndexOfTotalCountOrSize: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "total")
        val _columnIndexOfStartAt: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "start_at")
        val _columnIndexOfUpdateAt: Int = androidx.room.util.getColumnIndexOrThrow(_stmt, "update_at")
        val _result: MutableList<TransferredDataEntity> = mutableListOf()
        // step() returns false after the last row. The query has no ORDER BY, so row order is
        // whatever SQLite yields.
        while (_stmt.step()) {
          val _tmpId: Int
          // Read as Long and narrowed to Int, the reverse of the toLong used when binding.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTransferId: String
          _tmpTransferId = _stmt.getText(_columnIndexOfTransferId)
          val _tmpCapability: String
          _tmpCapability = _stmt.getText(_columnIndexOfCapability)
          val _tmpDataTransferred: List<String>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDataTransferred)
          // Turns the stored text back into the list with stringToList.
          _tmpDataTransferred = __converters.stringToList(_tmp)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpFailedCount: Long
          _tmpFailedCount = _stmt.getLong(_columnIndexOfFailedCount)
          val _tmpCurrentCountOrSize: Long
          _tmpCurrentCountOrSize = _stmt.getLong(_columnIndexOfCurrentCountOrSize)
          val _tmpTotalCountOrSize: Long
          _tmpTotalCountOrSize = _stmt.getLong(_columnIndexOfTotalCountOrSize)
          val _tmpStartAt: Long
          _tmpStartAt = _stmt.getLong(_columnIndexOfStartAt)
          val _tmpUpdateAt: Long
          _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt)
          // The arguments are positional, so they must follow the entity constructor's parameter
          // order.
          _result.add(TransferredDataEntity(_tmpId,_tmpTransferId,_tmpCapability,_tmpDataTransferred,_tmpStatus,_tmpFailedCount,_tmpCurrentCountOrSize,_tmpTotalCountOrSize,_tmpStartAt,_tmpUpdateAt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()
  }
}
