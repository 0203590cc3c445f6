package data.database

import androidx.sqlite.SQLiteStatement
import transfer.data.TransferredDataEntity

/**
 * Deletes one row by id; only the id is bound.
 */
class TransferredDataDeleter : androidx.room.EntityDeleteOrUpdateAdapter<TransferredDataEntity>() {
  override fun b(): String = "DELETE FROM `transferred_data` WHERE `id` = ?"

  override fun a(statement: SQLiteStatement, entity: TransferredDataEntity) {
    statement.c(1, entity.id.toLong())
  }
}
