/*
 * Downloads a URL through the core API as a cold flow that runs on the IO dispatcher, and can copy
 * the body into a folder under the app's files directory. Collecting it starts the request and
 * emits one result: a Success wrapping the file and the stream, or a Failed carrying the
 * exception's message.
 */
package download

import android.content.Context
import android.util.Log
import app.account.DownloadedFile
import app.core.dispatch.DispatcherProvider
import com.zalrozo.beam.core.data.network.api.CoreApiService
import com.zalrozo.common.util.NetworkRequest
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import repository.FileDownloadRepository

class FileDownloader(
    private val context: Context,
    private val coreApiService: CoreApiService,
    private val dispatcher: DispatcherProvider,
) : FileDownloadRepository {
    override suspend fun downloadFile(
        url: String,
        fileName: String,
        folderName: String?,
        saveToFile: Boolean,
    ): Flow<NetworkRequest<DownloadedFile>> = flow {
        try {
            val response = coreApiService.download(url)
            val inputStream = response.byteStream()
            // Saved files go under filesDir in folderName, or "Backups" when it is null. mkdirs
            // also creates any missing parents, so a nested name such as "a/b" works.
            val storageFile = if(saveToFile) File(
                context.filesDir,
                folderName ?: "Backups"
            ).apply { if(!exists()) mkdirs() } else null
            // When saveToFile is false, both values stay null, no copy happens, and the caller
            // gets the stream unread.
            val file = if(storageFile != null) File(storageFile, fileName) else null

            file?.let {
                inputStream.use { input ->
                    FileOutputStream(file).use { output ->
                        val buffer = ByteArray(1024)
                        var byteRead: Int
                        // read returns how many bytes it filled, up to 1024, or -1 at the end of
                        // the stream. Only that count is written, so a final 300-byte chunk writes
                        // 300 bytes, not 1024.
                        while (input.read(buffer).also { read ->
                                byteRead = read
                            } != -1) {
                            output.write(buffer, 0, byteRead)
                        }
                    }
                }
            }
            emit(NetworkRequest.Success(DownloadedFile(file, inputStream)))
        } catch (exception: Exception) {
            Log.e("error", "Error downloading file", exception)
            // Any exception from the request, the folder creation or the copy ends up here. It is
            // logged and emitted as a failure instead of being thrown to the collector.
            emit(NetworkRequest.Failed(true, 1, exception.localizedMessage))
        }
    }.flowOn(dispatcher.io)

    companion object
}
