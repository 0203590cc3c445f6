/*
 * Wires a Room data-access object for the transferred_data_report table: the constructor keeps the
 * database and creates one insert, one delete and one update adapter from the sibling adapter
 * classes.
 */
package data.database

import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter as i_2
import transfer.data.TransferReportEntity

class TransferReportDao(
  __db: RoomDatabase,
) : FileExtensionsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfTransferReportEntity: i_2<TransferReportEntity>

  private val __deleteAdapterOfTransferReportEntity: androidx.room.EntityDeleteOrUpdateAdapter<TransferReportEntity>

  private val __updateAdapterOfTransferReportEntity: androidx.room.EntityDeleteOrUpdateAdapter<TransferReportEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfTransferReportEntity = TransferReportInserter()
    this.__deleteAdapterOfTransferReportEntity = TransferReportDeleter()
    this.__updateAdapterOfTransferReportEntity = TransferReportUpdater()
  }

  public companion object {
    /**
     * Returns an empty list, so no converter classes are needed for this DAO.
     */
    public fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()
  }
}
