/*
 * Implements FileTransport on top of DataSender: send calls writeData and endSession calls
 * readFileInfo. moveFile, which is an extra public method, passes both of its paths to
 * readMetaData.
 */
package app.filetransfer

import app.download.model.TransferSource
import app.transfer.data.DataSender
import io.files.FileTransport

class RemoteTransportAdapter(
    private val remoteTransport: DataSender
) : FileTransport {

    override suspend fun send(source: TransferSource) = remoteTransport.writeData(source)

    override suspend fun endSession(sessionId: String) = remoteTransport.readFileInfo(sessionId)

    suspend fun moveFile(src: String, dest: String) = remoteTransport.readMetaData(src, dest)
}
