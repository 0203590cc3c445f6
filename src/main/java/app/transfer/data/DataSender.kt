package app.transfer.data

import app.download.model.TransferSource
import app.packet.Packet
import kotlinx.coroutines.flow.Flow

/** The relay (the backend) a remote transfer goes through: the session's packets up, its removal at the end. */
interface DataSender {
    /** The session's packets from the relay, read while the flow is collected. */
    suspend fun readMetaData(key: String, value: String): Flow<Packet>

    /** Removes what the relay still holds for the session. */
    suspend fun readFileInfo(key: String): Boolean

    /** True when the relay took the packets. */
    suspend fun writeData(source: TransferSource): Boolean
}
