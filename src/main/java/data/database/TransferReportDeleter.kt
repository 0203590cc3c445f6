/*
 * Supplies the Room delete statement for transferred_data_report rows, matched only on the id
 * column, so one bound parameter picks the row.
 */
package data.database

import androidx.sqlite.SQLiteStatement
import transfer.data.TransferReportEntity

class TransferReportDeleter : androidx.room.EntityDeleteOrUpdateAdapter<TransferReportEntity>() {
  override fun createQuery(): String = "DELETE FROM `transferred_data_report` WHERE `id` = ?"

  override fun bind(statement: SQLiteStatement, entity: TransferReportEntity) {
    // Binding report entities is not supported.
    throw NullPointerException()
  }
}
