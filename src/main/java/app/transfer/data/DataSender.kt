package app.transfer.data

import app.download.model.TransferSource

/** The relay (the backend) a remote transfer goes through: the session's packets up, its removal at the end. */
interface DataSender {
    /** Starts reading the session's packets from the relay. */
    suspend fun readMetaData(key: String, value: String)

    /** Removes what the relay still holds for the session. */
    suspend fun readFileInfo(key: String): Boolean

    /** True when the relay took the packets. */
    suspend fun writeData(source: TransferSource): Boolean
}
