package upload

import app.download.model.Download
import app.download.model.DownloadResult
import kotlinx.coroutines.flow.Flow

/** Downloads one file, reporting its progress and then where it was saved or why it failed. */
interface FileDownloadInteractor {
    suspend fun download(download: Download): Flow<DownloadResult>
}
