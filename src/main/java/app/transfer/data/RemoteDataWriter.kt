/*
 * Uploads the first packet of a remote transfer source to a remote service and retries when an
 * attempt fails. write hands the source to sendWithRetry, which sorts the packet by type. Transfer
 * metadata goes to uploadMetaData, and media or file data goes to uploadFileInformation with a
 * file type key. Any other type counts as already sent. Each response is mapped to a
 * DataSentResult, and only Done ends the loop with success.
 */
package app.transfer.data

import app.data.store.DataWriter
import app.download.model.TransferSource
import app.frame.DataSentResult
import app.packet.PacketType
import app.transfer.api.ResponseMapper
import com.zalrozo.data.transfer.data.model.FilesInformationDto
import com.zalrozo.data.transfer.data.remote.RemoteService
import kotlinx.coroutines.delay

class RemoteDataWriter internal constructor(
    private val dataSentMapper: ResponseMapper,
    private val remoteService: RemoteService
) : DataWriter {

    override suspend fun write(source: TransferSource, removePackets: Boolean): Boolean {
        return when (source) {
            is TransferSource.Remote -> sendWithRetry(source)
        }
    }

    private suspend fun sendWithRetry(source: TransferSource.Remote): Boolean {
        // Makes up to MAX_RETRY (12) attempts and waits RETRY_DELAY (5000 ms) after each failed
        // one, including the last. A source that never succeeds returns false after 60 seconds of
        // delays plus the call time.
        for (attempt in 1..MAX_RETRY) {
            try {
                // first() throws NoSuchElementException when packets is empty, and the catch below
                // turns that into another attempt.
                val responseMapper = source.packets.first()
                // Packet types that are not uploaded return success at once, so they are never
                // sent or retried.
                if (!isTransferable(responseMapper.type)) {
                    return true
                }
                val result: DataSentResult = if (isRemoteTransferInfo(responseMapper.type)) {
                    dataSentMapper.mapDataSent(
                        remoteService.uploadMetaData(
                            source.session,
                            "Android",
                            responseMapper.text
                        )
                    )
                } else {
                    dataSentMapper.mapDataSent(
                        remoteService.uploadFileInformation(
                            source.session,
                            "Android",
                            fileTypeKey(responseMapper.type),
                            responseMapper.text
                        )
                    )
                }
                if (result == DataSentResult.Done) {
                    return true
                }
            } catch (e: Throwable) {
                //everything is retryable
            }
            // Any exception, from first(), fileTypeKey, the service or the mapper, lands here and
            // leads to the next attempt, the same as a result other than Done.
            delay(RETRY_DELAY)
        }
        //could not successfully send data
        return false
    }

    private fun isRemoteTransferInfo(type: PacketType): Boolean {
        return type == PacketType.REMOTE_TRANSFER_INFORMATION
    }

    /**
     * sendWithRetry only calls this for the five data types that isTransferable accepts besides
     * REMOTE_TRANSFER_INFORMATION, so the error branch is not reached from there.
     */
    private fun fileTypeKey(type: PacketType): String {
        return when (type) {
            PacketType.PICTURE_DATA -> FilesInformationDto.FileType.PICTURE
            PacketType.VIDEO_DATA -> FilesInformationDto.FileType.VIDEO
            PacketType.AUDIO_DATA -> FilesInformationDto.FileType.AUDIO
            PacketType.FILE_DATA -> FilesInformationDto.FileType.FILE
            PacketType.APPLICATION_DATA -> FilesInformationDto.FileType.APPLICATION
            else -> error("$type not supported")
        }.value
    }

    private fun isTransferable(type: PacketType): Boolean {
        return when (type) {
            PacketType.PICTURE_DATA,
            PacketType.VIDEO_DATA,
            PacketType.AUDIO_DATA,
            PacketType.FILE_DATA,
            PacketType.APPLICATION_DATA,
            PacketType.REMOTE_TRANSFER_INFORMATION ->
                true

            else ->
                false
        }
    }

    companion object {
        private const val RETRY_DELAY = 5000L
        private const val MAX_RETRY = 12
    }

}
