package upload

import com.zalrozo.data.transfer.data.model.BatchInitiateRequest

internal class InitiateBatchLambda(
    private val repository: UploadRepositoryImpl,
    private val batchId: String,
    private val request: BatchInitiateRequest,
) {
    // The third parameter of the remote call is left at its default value
    suspend fun invoke() =
        repository.remoteService.initiateBatchUpload(
            channelId = batchId,
            appVersion = repository.appConfig.applicationInfo.versionCode,
            request = request,
        )
}
