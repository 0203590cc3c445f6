package io.files

import app.download.model.ByteStore
import app.download.model.Upload
import kotlinx.coroutines.flow.Flow

/** Uploads files to the backend: a batch of tasks under one channel, or one file. */
interface FileUploadInteractor {
    fun uploadTasks(channelId: String, contentType: String, tasks: List<UploadTask>): Flow<UploadEvent>

    fun uploadFiles(channelId: String, contentType: String, tasks: List<UploadTask>): Flow<UploadEvent> = uploadTasks(channelId, contentType, tasks)

    fun upload(channelId: String, transferType: String, tasks: List<UploadTask>): Flow<UploadEvent> = uploadTasks(channelId, transferType, tasks)

    suspend fun uploadFile(upload: Upload): Flow<ByteStore>
}
