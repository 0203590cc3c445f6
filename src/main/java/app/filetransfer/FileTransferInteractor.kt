package app.filetransfer

import app.download.model.Download
import app.download.model.DownloadResult
import app.download.model.Upload
import app.download.model.UploadResult
import io.files.FileManager
import io.files.FileUploadInteractor
import kotlinx.coroutines.flow.transformWhile
import od0.h_2
import upload.FileDownloadInteractor

class FileTransferInteractor(
    private val fileUploadInteractor: FileUploadInteractor,
    private val fileDownloadInteractor: FileDownloadInteractor,
) : FileManager {

    override suspend fun download(source: Download) = h_2.n(fileDownloadInteractor
        .download(source))
        .transformWhile { value ->
            emit(value)
            // emit runs before the check, so the first Completed or Failed is still emitted and
            // then collection stops.
            value !is DownloadResult.Completed && value !is DownloadResult.Failed
        }

    override suspend fun upload(source: Upload) = fileUploadInteractor
        .upload(source)
        .transformWhile { value ->
            emit(value)
            // Any UploadResult is emitted and then ends the stream. Values of other types pass
            // through.
            value !is UploadResult
        }
}
