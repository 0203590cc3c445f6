/*
 * Uploads every part of a multipart job concurrently and gathers the results into one success
 * event. One async coroutine per part number starts in the caller's scope, each sharing the same
 * semaphore, mutex, result list and progress callback. Null results are dropped, and an
 * IOException is thrown unless every part returned data. Otherwise, etags are returned in part
 * order.
 */
package upload

import app.download.model.ProgressEvent
import com.zalrozo.data.transfer.data.model.PartUrl
import com.zalrozo.data.transfer.data.model.UploadJob
import com.zalrozo.data.transfer.data.model.UploadedPartData
import io.files.PartsData
import io.files.UploadEvent
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore

internal class PartUploader(
    private val job: UploadJob,
    private val file: File,
    private val uploader: UploadRepositoryImpl,
    private val onProgress: suspend (Int) -> Unit
) {

    suspend operator fun invoke(scope: CoroutineScope): UploadEvent.FileUploadSuccess {
        val sem = Semaphore(4)

        // A duplicate partNumber in job.urls keeps the last URL, and numbers missing from urls
        // have no map entry.
        val byPart: Map<Int, PartUrl> = job.urls.associateBy { it.partNumber }

        val uploaded = mutableListOf<UploadedPartData>()
        val uploadedMutex = Mutex()

        // Part numbers run 1..totalParts inclusive, so totalParts 3 starts parts 1, 2 and 3, while
        // totalParts 0 starts none and returns empty eTags.
        val jobs: List<Deferred<UploadedPartData?>> = (1..job.totalParts).map {  partNumber ->
            scope.async {
               partUploadCoroutine(
                   sem,
                   job,
                   uploader,
                    file,
                   byPart,
                   uploadedMutex,
                   uploaded,
                    onProgress,
                   partNumber
               )
            }
        }

        // collect
        val completed: List<UploadedPartData?> = jobs.awaitAll()
        val success = completed.filterNotNull()
        // For example, totalParts 5 with one null result gives 4 and throws.
        if (success.size != job.totalParts) {
            throw IOException("Did not upload all parts for ${file.name}. " +
                    "Expected ${job.totalParts}, got ${success.size}")
        }

        return UploadEvent.FileUploadSuccess(
            file = file,
            s3Key = job.key,
            uploadId = job.uploadId,
            eTags = success
                .sortedBy { it.partNumber }
                .map { PartsData(it.partNumber, it.etag) }
        )
    }
}
