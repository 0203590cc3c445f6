/*
 * Supplies the Room insert statement for transferred_data_report. INSERT OR REPLACE overwrites a
 * row that conflicts on a unique key, and nullif(?, 0) stores an id of 0 as NULL.
 */
package data.database

import androidx.room.EntityInsertAdapter as i_2
import androidx.sqlite.SQLiteStatement
import transfer.data.TransferReportEntity

class TransferReportInserter : i_2<TransferReportEntity>() {
  override fun createQuery(): String = "INSERT OR REPLACE INTO `transferred_data_report` (`id`,`transfer_id`,`name`,`count`,`total`,`status`,`is_receiver`,`time_taken`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

  override fun bind(statement: SQLiteStatement, entity: TransferReportEntity) {
    // Binding report entities is not supported.
    throw NullPointerException()
  }
}
