/*
 * Implements FileUploadInteractor by building coroutine flows that run on the context from
 * dispatchers.scope. uploadTasks and uploadFile hand the real work to helpers
 * (uploadCompletionBatch, UploadFlowBuilder) that receive this repository and call its internal
 * members. Those members cover a single-request upload (uploadWithRetries), a multipart upload
 * (runUpload, uploadParts), and reporting finished files to the server (createCompletion,
 * requestCompletion). Completion and direct-upload calls go through retryWithBackoff, which
 * retries with growing delays. sharedFlow holds the latest progress event and is cleared at the
 * start of each uploadFile.
 */
package upload

import app.config3.AppConfiguration
import app.data.di.ScopeProvider
import app.download.model.ByteStore
import app.download.model.Upload
import app.transfer.api.BatchInitiator
import app.transfer.api.FileResponseMapper
import com.zalrozo.data.transfer.data.model.FileResponseDto
import com.zalrozo.data.transfer.data.model.SuccessStatusDto
import com.zalrozo.data.transfer.data.model.UploadCompletion
import com.zalrozo.data.transfer.data.model.UploadCompletionRequest
import com.zalrozo.data.transfer.data.model.UploadJob
import com.zalrozo.data.transfer.data.model.UploadedPartData
import com.zalrozo.data.transfer.data.remote.RemoteService
import okhttp3.MultipartBody
import io.files.FileUploadInteractor
import io.files.PartsData
import io.files.UploadEvent
import io.files.UploadEvent.BatchCompletionFailed
import io.files.UploadEvent.FileUploadSuccess
import io.files.UploadEvent.Idle as SUCCESS
import io.files.UploadTask
import java.io.File
import java.io.IOException
import json.JsonParser
import json.JsonParser.JsonTypeSpec
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import util.FileUtil

class UploadRepositoryImpl(
    internal val remoteService: RemoteService,
    private val fileResponseMapper: FileResponseMapper,
    private val dispatchers: ScopeProvider,
    private val jsonParser: JsonParser,
    internal val fileUtil: FileUtil,
    internal val mapper: BatchInitiator,
    internal val appConfig: AppConfiguration,
) : FileUploadInteractor {
    /**
     * With a replay size of 1, a collector that subscribes late still receives the most recent
     * progress event.
     */
    internal val sharedFlow = MutableSharedFlow<app.download.model.ProgressEvent>(1)

    /**
     * channelFlow is used because it allows sending from child coroutines, which a plain flow
     * builder forbids.
     */
    override fun uploadTasks(
        channelId: String,
        contentType: String,
        tasks: List<UploadTask>,
    ): Flow<UploadEvent> = channelFlow { uploadCompletionBatch(tasks, this@UploadRepositoryImpl, contentType, channelId) }.flowOn(dispatchers.scope)

    override suspend fun uploadFile(upload: Upload) = flow<ByteStore> {
        // Clears the replayed event so a new collector does not first see progress left over from
        // the previous file.
        sharedFlow.resetReplayCache()
        UploadFlowBuilder(upload, this@UploadRepositoryImpl)(this)
    }
        .catch { ErrorFlowHandler()(this, it) }
        .flowOn(dispatchers.scope)

    /**
     * Builds the completion record for one uploaded file. uploadWithRetries sets uploadId to null,
     * which becomes an empty string here. APK tasks also get the app name, package and version
     * fields through copy. Other tasks keep the base record.
     */
    internal fun createCompletion(
        fileUpload: FileUploadSuccess,
        folderId: String,
        task: UploadTask,
    ): UploadCompletion {
        val sourceFile = fileUpload.file
        return UploadCompletion(
            sourceFile.name,
            sourceFile.length(),
            sourceFile.path,
            folderId,
            fileUpload.s3Key,
            fileUpload.uploadId ?: "",
            fileUpload.eTags.map { UploadedPartData(it.partNumber, it.eTag) },
        ).let {
            if (task is UploadTask.ApkFileTask) {
                it.copy(
                    appName = task.appName,
                    packageName = task.packageName,
                    versionName = task.versionName,
                    versionCode = task.versionCode,
                )
            } else {
                it
            }
        }
    }

    internal suspend fun requestCompletion(
        folderId: String,
        request: UploadCompletionRequest,
    ): UploadEvent =
        try {
            val response = retryWithBackoff { remoteService.completeMultipartUpload(folderId, appConfig.applicationInfo.versionCode, request = request) }
            // Only a statusCode of 2000 in the response counts as success, and it maps to Idle,
            // imported as SUCCESS.
            when (response.statusCode) {
                2000 -> {
                    SUCCESS
                }

                else -> {
                    BatchCompletionFailed(Exception(response.message))
                }
            }
        } catch (e: Exception) {
            BatchCompletionFailed(e)
        }

    internal suspend fun runUpload(
        file: File,
        request: UploadJob,
        updateProgress: suspend (Int) -> Unit,
    ) = coroutineScope { PartUploader(request, file, this@UploadRepositoryImpl, updateProgress)(this) }

    /**
     * There are two retry layers. Each of the 6 outer attempts calls retryWithBackoff, which
     * itself tries up to 6 times. A non-successful response does not throw inside the block, so it
     * returns at once and the outer loop retries after 3 s. An exception that keeps recurring
     * waits 3+6+12+24+48 = 93 s inside each outer attempt. Only the first signed URL in the job is
     * used.
     */
    internal suspend fun uploadWithRetries(
        file: File,
        job: UploadJob,
        updateProgress: suspend (Int) -> Unit,
    ): FileUploadSuccess {
        val uploadUrl = job.urls.firstOrNull()?.signedUrl ?: throw IOException("Missing URL for single upload")
        val maxAttempts = 6
        repeat(maxAttempts) { attempt ->
            try {
                val requestBody = file.asRequestBody("application/octet-stream".toMediaType())
                val response = retryWithBackoff { remoteService.directUploadChunk(uploadUrl, requestBody) }

                if (response.isSuccessful) {
                    updateProgress(100)
                    // The ETag header is stored without its surrounding quotes, and an empty
                    // string is stored if the header is missing. It is recorded as part number 1.
                    val eTag = response.headers()["ETag"]?.removeSurrounding("\"") ?: ""
                    return FileUploadSuccess(
                        file = file,
                        s3Key = job.key,
                        uploadId = null,
                        eTags = listOf(PartsData(1, eTag)),
                    )
                } else {
                    throw IOException("Upload failed for ${file.name} with code ${response.code()}")
                }
            } catch (e: Exception) {
                // On the last attempt the original exception is rethrown, so the caller sees the
                // real cause.
                if (attempt == maxAttempts - 1) throw e
                delay(3000)
            }
        }
        throw IOException("Upload failed for ${file.name} after all retries.")
    }

    internal fun uploadParts(
        list: Map<String, String>,
        part: MultipartBody,
    ) = flow {
        val body = remoteService.upload(list, part)
        val string = body.string()
        // The body is parsed twice: first only for the success code, then as the matching
        // FileResponseDto subtype.
        val successStatus =
            jsonParser.parse(string, JsonTypeSpec.ClassTypeInfo(SuccessStatusDto::class.java))
                ?: error("unable to parse data to SuccessStatusDto, empty body: ${string.isBlank()}")
        val fileDto: FileResponseDto? =
            when (successStatus.success) {
                1 -> jsonParser.parse(string, JsonTypeSpec.ClassTypeInfo(FileResponseDto.Complete::class.java))

                2 -> jsonParser.parse(string, JsonTypeSpec.ClassTypeInfo(FileResponseDto.AlreadyUploaded::class.java))

                -1 -> jsonParser.parse(string, JsonTypeSpec.ClassTypeInfo(FileResponseDto.Error::class.java))

                else -> {
                    null
                }
            }
        val file = fileDto ?: error("unable to parse FileResponseDto while status: ${successStatus.success}")
        emit(fileResponseMapper.mapFileResponse(file))
    }.catch { ExceptionFlowHandler()(this, it) }.flowOn(dispatchers.scope)

    /**
     * maxRetries is the total number of calls: maxRetries-1 inside the loop plus the final one.
     * With the defaults, the waits between the six calls are 3000, 6000, 12000, 24000 and 48000
     * ms.
     */
    internal suspend fun <T> retryWithBackoff(
        maxRetries: Int = 6,
        initialDelay: Long = 3000,
        factor: Double = 2.0,
        block: suspend () -> T,
    ): T {
        var currentDelay = initialDelay
        repeat(maxRetries - 1) { attempt ->
            try {
                return block()
            } catch (e: Exception) {
                println("Retry attempt ${attempt + 1} failed: ${e.message}")
                delay(currentDelay)
                // Each wait is the previous one times factor, truncated to whole milliseconds.
                currentDelay = (currentDelay * factor).toLong()
            }
        }
        // The final attempt runs outside the loop so its failure propagates to the caller.
        return block()
    }
}
