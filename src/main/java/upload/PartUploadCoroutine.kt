/*
 * Uploads one numbered chunk of a file to its signed URL and records the ETag the server returns.
 * The semaphore caps how many parts upload at once; it is held for the whole call and released in
 * finally. On success, the part is appended to the shared list under the mutex, and progress is
 * reported as a percent of totalParts. Returns null when the chunk read is empty, as past the end
 * of the file.
 */
package upload

import com.zalrozo.data.transfer.data.model.PartUrl
import com.zalrozo.data.transfer.data.model.UploadJob
import com.zalrozo.data.transfer.data.model.UploadedPartData
import java.io.File
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun partUploadCoroutine(
    lease: Semaphore,
    job: UploadJob,
    uploader: UploadRepositoryImpl,
    file: File,
    urlsByPart : Map<Int, PartUrl>,
    gate: Mutex,
    parts: MutableList<UploadedPartData>,
    onProgress: suspend (Int) -> Unit,
    partNumber: Int
): UploadedPartData? {
    lease.acquire()
    try {
        // A failed attempt is retried after a pause; the last failure is rethrown
        val maxRetries = 6
        val delayMs = 3000L
        var attempt = 0
        var resultPart: UploadedPartData? = null

        while (attempt < maxRetries && resultPart == null) {
            try {
                // Parts count from 1, so part 3 with a chunkSize of 5 MB starts at byte 10 MB;
                // converting to Long first keeps the product in Long arithmetic.
                val offset = (partNumber - 1).toLong() * job.chunkSize
                val length = job.chunkSize.toInt()
                val data = uploader.fileUtil.readChunk(file, offset, length) ?: ByteArray(0)

                // A null or empty read leaves the loop with no part, so the function returns null.
                if (data.isEmpty()) break

                val signedUrl = urlsByPart[partNumber]?.signedUrl
                    ?: throw IOException("Missing URL for part $partNumber")

                val body = data.toRequestBody("application/octet-stream".toMediaTypeOrNull())

                val response = uploader.retryWithBackoff {
                    DirectUploadLambda(uploader, signedUrl, body).invoke()
                }

                if (response.isSuccessful) {
                    // The ETag is stored without its surrounding quotes; a missing header counts
                    // as a failed attempt.
                    val etag = response.headers()["ETag"]?.removeSurrounding("\"")
                        ?: throw IOException("Missing ETag for part $partNumber")
                    val part = UploadedPartData(partNumber, etag)

                    resultPart = part

                    // The add and the size read share the lock so parallel parts see one count: 3
                    // of 12 parts gives 25.
                    gate.withLock {
                        parts.add(part)
                        val progress = ((parts.size.toFloat() / job.totalParts) * 100).toInt()
                        onProgress(progress)
                    }
                } else {
                    throw IOException("Upload failed for part $partNumber with code ${response.code()}")
                }
            } catch (e: Exception) {
                // Every exception, including a missing URL, uses up one of the six attempts.
                attempt++
                if (attempt == maxRetries) throw e
                delay(delayMs)
            }
        }

        return resultPart
    } finally {
        lease.release()
    }
}
