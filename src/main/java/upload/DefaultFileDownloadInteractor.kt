/*
 * Turns a download request into a flow of progress results that ends with the saved file's path,
 * or with a Failed result holding the error and the requested path. Collecting the outer flow
 * resets the progress interactor and then relays the inner flow. The inner flow calls the
 * downloader and turns its progress callbacks into results.
 */
package upload

import app.data.di.ScopeProvider
import app.download.model.Download
import app.download.model.DownloadResult
import app.filedownload.Downloader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class DefaultFileDownloadInteractor(
    private val dispatchers: ScopeProvider,
    private val progressInteractor: ProgressInteractor,
    private val downloader: Downloader,
) : FileDownloadInteractor {

    override suspend fun download(download: Download): Flow<DownloadResult> {
        return flow {
            progressInteractor.reset()
            emitAll(
                createDownloadFlow(download)
            )
        }.catch { throwable ->
            emit(DownloadResult.Failed(throwable, download.path))
        }.flowOn(dispatchers.scope)
    }

    private fun createDownloadFlow(
        download: Download,
    ): Flow<DownloadResult> {
        return flow {
            val file = downloader.download(
                url = download.path,
                file = download.mode.file,
            ) { bytesReceived, totalBytes, elapsedMillis ->
                emit(DownloadResult.Progress(bytesReceived, totalBytes, elapsedMillis))
            }

            emit(DownloadResult.Result(file.path))
        }.catch { throwable ->
            throwable.printStackTrace()
            // Failures are turned into a result here, so the outer catch mostly sees a failing
            // reset.
            emit(DownloadResult.Failed(throwable, download.path))
        }.flowOn(dispatchers.scope)
    }
}
