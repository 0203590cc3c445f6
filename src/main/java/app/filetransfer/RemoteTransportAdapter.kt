package app.filetransfer

import app.download.model.TransferSource
import app.transfer.data.DataSender
import io.files.FileTransport

/**
 * Exposes a DataSender as a FileTransport. Every call forwards unchanged, so results and failures
 * come straight from remoteTransport.
 */
class RemoteTransportAdapter(
    private val remoteTransport: DataSender
) : FileTransport {

    override suspend fun sendRequest(source: TransferSource) = remoteTransport.sendRequest(source)

    override suspend fun fetchFile(path: String) = remoteTransport.fetchFile(path)

    override suspend fun moveFile(src: String, dest: String) = remoteTransport.moveFile(src, dest)
}
