package repository

import app.account.DownloadedFile
import com.zalrozo.common.util.NetworkRequest
import kotlinx.coroutines.flow.Flow

/** Downloads a file by its URL, into the app's files under folderName when saveToFile is set. */
interface FileDownloadRepository {
    suspend fun downloadFile(
        url: String,
        fileName: String,
        folderName: String? = null,
        saveToFile: Boolean = true,
    ): Flow<NetworkRequest<DownloadedFile>>
}
