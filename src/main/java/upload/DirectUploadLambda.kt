/*
 * Uploads one chunk body directly for the batch id through the repository's remote service.
 */
package upload

import okhttp3.RequestBody

internal class DirectUploadLambda(
    private val repository: UploadRepositoryImpl,
    private val batchId: String,
    private val chunk: RequestBody,
) {
    suspend fun invoke() = repository.remoteService.directUploadChunk(batchId, chunk)
}
