package app.transfer.data

import app.data.store.DataWriter
import app.data.store.KeyValueStore
import app.download.model.TransferSource

/**
 * Key-value reads and writes go straight to the store. Transfers are handed to the writer
 * unchanged.
 */
internal class DataGateway(private val dataWriter: DataWriter, private val dataReader: KeyValueStore) :
    DataSender {
    override suspend fun readMetaData(key: String, value: String) {
        dataReader.put(key, value)
    }

    override suspend fun readFileInfo(key: String): Boolean {
        return dataReader.get(key) as Boolean
    }

    override suspend fun writeData(source: TransferSource): Boolean {
        return dataWriter.write(source, false) as Boolean
    }
}
