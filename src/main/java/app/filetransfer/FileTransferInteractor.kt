/*
 * Passes through the progress flows of the upload and download interactors, ending each one after
 * its terminal value. Download is conflated, so a slow collector sees only the newest progress
 * value. It stops after the first Result or Failed. Upload stops after its first UploadResult.
 */
package app.filetransfer

import app.download.model.Download
import app.download.model.DownloadResult
import app.download.model.Upload
import app.download.model.UploadResult
import io.files.FileManager
import io.files.FileUploadInteractor
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.flow.conflate
import upload.FileDownloadInteractor

class FileTransferInteractor(
    private val fileUploadInteractor: FileUploadInteractor,
    private val fileDownloadInteractor: FileDownloadInteractor,
) : FileManager {

    /**
     * conflate drops older values only while this collector lags behind, and it always keeps the
     * newest one.
     */
    override suspend fun download(source: Download) = fileDownloadInteractor
        .download(source).conflate()
        .transformWhile { value ->
            emit(value)
            // emit runs before the check, so the first Result or Failed is still emitted and
            // then collection stops.
            value !is DownloadResult.Result && value !is DownloadResult.Failed
        }

    override suspend fun upload(source: Upload) = fileUploadInteractor
        .uploadFile(source)
        .transformWhile { value ->
            emit(value)
            // An UploadResult is emitted before this check stops collection.
            value !is UploadResult
        }
}
