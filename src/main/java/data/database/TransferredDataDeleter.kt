/*
 * Supplies the Room delete statement for transferred_data, binding the entity's Int id, widened to
 * Long, so rows are removed by id alone.
 */
package data.database

import androidx.sqlite.SQLiteStatement
import transfer.data.TransferredDataEntity

class TransferredDataDeleter : androidx.room.EntityDeleteOrUpdateAdapter<TransferredDataEntity>() {
  override fun createQuery(): String = "DELETE FROM `transferred_data` WHERE `id` = ?"

  override fun bind(statement: SQLiteStatement, entity: TransferredDataEntity) {
    statement.bindLong(1, entity.id.toLong())
  }
}
