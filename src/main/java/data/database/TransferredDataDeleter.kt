package data.database

import androidx.sqlite.SQLiteStatement
import transfer.data.TransferredDataEntity

/**
 * Deletes one row by id; only the id is bound.
 */
class TransferredDataDeleter : b8.g_2<TransferredDataEntity>() {
  override fun b(): String = "DELETE FROM `transferred_data` WHERE `id` = ?"

  override fun a(statement: SQLiteStatement, entity: TransferredDataEntity) {
    statement.c(1, entity.id.toLong())
  }
}
