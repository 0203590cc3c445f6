/*
 * Builds a BatchInitiateRequest from upload tasks, with one FileInitInfo per task in input order
 * and the same content type given to every file.
 */
package app.transfer.api

import com.zalrozo.data.transfer.data.model.BatchInitiateRequest
import com.zalrozo.data.transfer.data.model.FileInitInfo
import io.files.UploadTask

class BatchInitiateRequestMapperImpl : BatchInitiator {
    override fun createBatch(
        contentType: String,
        tasks: List<UploadTask>
    ): BatchInitiateRequest {
        // Both task kinds map the same way: the file path becomes the id, the unique cloud name
        // becomes fileName, and File.length() gives the size, which is 0 for a file that does not
        // exist. An empty task list yields a request with an empty list.
        val fileInfoList = tasks.map { task ->
            when (task) {
                is UploadTask.ApkFileTask -> FileInitInfo(
                    id = task.file.path,
                    fileName = task.uniqueCloudFileName,
                    mimetype = contentType,
                    fileSize = task.file.length()
                )

                is UploadTask.SimpleFileTask -> FileInitInfo(
                    id = task.file.path,
                    fileName = task.uniqueCloudFileName,
                    mimetype = contentType,
                    fileSize = task.file.length()
                )
            }
        }
        return BatchInitiateRequest(fileInfoList)
    }
}
