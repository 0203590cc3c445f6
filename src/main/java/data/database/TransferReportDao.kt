package data.database

import androidx.room.RoomDatabase
import b8.i_2
import transfer.data.TransferReportEntity

/**
 * Holds the three adapters for transferred_data_report. Binding through any of them throws
 * NullPointerException.
 */
class TransferReportDao(
  __db: RoomDatabase,
) : FileExtensionsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfTransferReportEntity: i_2<TransferReportEntity>

  private val __deleteAdapterOfTransferReportEntity: b8.g_2<TransferReportEntity>

  private val __updateAdapterOfTransferReportEntity: b8.g_2<TransferReportEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfTransferReportEntity = TransferReportInserter()
    this.__deleteAdapterOfTransferReportEntity = TransferReportDeleter()
    this.__updateAdapterOfTransferReportEntity = TransferReportUpdater()
  }

  public companion object {
    public fun getEmptyList(): List<Any> = emptyList()
  }
}
