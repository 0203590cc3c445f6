/*
 * Supplies the Room update for transferred_data_report: eight placeholders set every column, id
 * included, and a ninth matches the row by id; OR ABORT stops on constraint conflicts.
 */
package data.database

import androidx.sqlite.SQLiteStatement
import transfer.data.TransferReportEntity

class TransferReportUpdater : androidx.room.EntityDeleteOrUpdateAdapter<TransferReportEntity>() {
  override fun createQuery(): String = "UPDATE OR ABORT `transferred_data_report` SET `id` = ?,`transfer_id` = ?,`name` = ?,`count` = ?,`total` = ?,`status` = ?,`is_receiver` = ?,`time_taken` = ? WHERE `id` = ?"

  override fun bind(statement: SQLiteStatement, entity: TransferReportEntity) {
    // Binding report entities is not supported.
    throw NullPointerException()
  }
}
