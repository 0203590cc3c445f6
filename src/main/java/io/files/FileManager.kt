package io.files

import app.download.model.ByteStore
import app.download.model.Download
import app.download.model.DownloadResult
import app.download.model.Upload
import kotlinx.coroutines.flow.Flow

/** Moves a remote transfer's files: downloads one from the relay, uploads one to it. */
interface FileManager {
    /** Progress, then the saved file's path or the failure. */
    suspend fun download(source: Download): Flow<DownloadResult>

    /** Bytes written, then the upload's result. */
    suspend fun upload(source: Upload): Flow<ByteStore>
}
