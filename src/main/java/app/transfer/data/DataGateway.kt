/*
 * Adapts DataSender calls onto a KeyValueStore and a DataWriter. readMetaData forwards to put,
 * readFileInfo forwards to get, and writeData calls write with removePackets set to false, and
 * each result is cast to the declared return type.
 */
package app.transfer.data

import app.data.store.DataWriter
import app.data.store.KeyValueStore
import app.download.model.TransferSource
import app.packet.Packet
import kotlinx.coroutines.flow.Flow

internal class DataGateway(private val dataWriter: DataWriter, private val dataReader: KeyValueStore) :
    DataSender {
    override suspend fun readMetaData(key: String, value: String): Flow<Packet> {
        return dataReader.put(key, value) as Flow<Packet>
    }

    override suspend fun readFileInfo(key: String): Boolean {
        return dataReader.get(key) as Boolean
    }

    override suspend fun writeData(source: TransferSource): Boolean {
        return dataWriter.write(source, false) as Boolean
    }
}
