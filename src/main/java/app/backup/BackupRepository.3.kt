package app.backup

import com.zalrozo.beam.core.data.network.api.BackupApiService
import com.zalrozo.beam.core.data.network.dto.ErrorDto
import com.zalrozo.common.util.NetworkRequest
import json.JsonParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import network.asOctetStream
import okhttp3.MultipartBody
import retrofit2.HttpException
import java.io.File

class BackupRepository(
    private val backupApiService: BackupApiService,
    private val desktopPayloadParser: DesktopPayloadParser,
    private val backupRestoreMapper: BackupRestoreMapper,
) {

    private class FetchBackupListTask(
        private val jsonParser: JsonParser,
        private val repository: BackupRepository,
        private val query: String,
    ) {
        suspend operator fun invoke(collector: FlowCollector<NetworkRequest>) {
            // Collectors always see LoadingResult first, then exactly one result.
            collector.emit(NetworkRequest.LoadingResult)
            // Every failure becomes a result here: an HTTP error gives ErrorResult with the status
            // code and any errorCode from the body, and anything else gives FailedResult.
            val result = try {
                val responseBody = repository.backupApiService.pull(query = query)
                // An OkHttp body can be read only once; string() loads all of it into memory.
                val responsePayload = responseBody.string()
                val backupItemList = repository.desktopPayloadParser.parse(responsePayload = responsePayload)
                NetworkRequest.SuccessResult(data = backupItemList)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                if (throwable is HttpException) {
                    NetworkRequest.ErrorResult(
                        code = throwable.code(),
                        errorCode = fetchErrorCodeParser(throwable.response()?.errorBody()?.string()),
                    )
                }
                else NetworkRequest.FailedResult(true, null, null)
            }
            // The result is emitted outside the try, so an exception thrown by the collector is
            // not caught and turned into a result.
            collector.emit(result)
        }

        /**
         * A missing body or one that fails to parse as ErrorDto gives a null errorCode instead of
         * an exception. This property is set at construction, before invoke can run.
         */
        private val fetchErrorCodeParser: (String?) -> Int? = { requestErrorJson ->
            if(requestErrorJson != null)
                runCatching {
                    jsonParser
                        .parse(requestErrorJson, JsonParser.ParseType.ClassType(ErrorDto::class.java))
                        ?.errorCode
                }.getOrNull()
            else
                null
        }

    }

    // Each of these passes every request emitted by the upstream flow through the mapper.
    private val fetchBackupRequestMiddleware: (Flow<NetworkRequest>) -> Flow<NetworkRequest> = { requests ->
        requests.map { requestResult -> backupRestoreMapper.transformRequest(requestResult = requestResult) }
    }

    private val fetchBackupRequestTransformer: (Flow<NetworkRequest>) -> Flow<NetworkRequest> = { requests ->
        requests.map { requestResult -> backupRestoreMapper.convertRequest(requestResult = requestResult) }
    }

    private val fetchBackupRequestFilter: (Flow<NetworkRequest>) -> Flow<NetworkRequest> = { requests ->
        requests.map { requestResult -> backupRestoreMapper.filterRequest(requestResult = requestResult) }
    }

    /**
     * Uploads one chunk (chunkIndex of totalChunks) of the backup under the given backupId and
     * sessionId.
     */
    private class UploadBackupTask(
        private val jsonParser: JsonParser,
        private val file: File,
        private val repository: BackupRepository,
        private val backupId: String,
        private val sessionId: String,
        private val chunkIndex: Int,
        private val totalChunks: Int
    )  {
        suspend operator fun invoke(collector: FlowCollector<NetworkRequest>) {
            collector.emit(NetworkRequest.LoadingResult)
            val result = try {
                val multipartBody = MultipartBody.Part.createFormData(
                    name = "backup_file",
                    filename = file.name,
                    body = file.asOctetStream("application/octet-stream"),
                )
                val uploadResult = repository.backupApiService.uploadBackup(
                    backupId = backupId,
                    sessionId = sessionId,
                    chunkIndex = chunkIndex,
                    totalChunks = totalChunks,
                    filePart = multipartBody
                )
                NetworkRequest.SuccessResult(data = uploadResult)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                if (throwable is HttpException) {
                    NetworkRequest.ErrorResult(
                        code = throwable.code(),
                        errorCode = uploadErrorCodeParser(throwable.response()?.errorBody()?.string()),
                    )
                }
                else NetworkRequest.FailedResult(true, null, null)
            }
            // The result is emitted outside the try, so a collector failure propagates instead of
            // becoming a result.
            collector.emit(result)
        }

        /**
         * A null or unparsable error body yields a null errorCode.
         */
        private val uploadErrorCodeParser: (String?) -> Int? = { requestErrorJson ->
            if(requestErrorJson != null)
                runCatching {
                    jsonParser
                        .parse(requestErrorJson, JsonParser.ParseType.ClassType(ErrorDto::class.java))
                        ?.errorCode
                }.getOrNull()
            else
                null
        }
    }

    /**
     * Same rule as the task parsers: null input or a parse failure gives null.
     */
    private fun responseErrorCodeParser(jsonParser: JsonParser): (String?) -> Int? = { requestErrorJson ->
        if(requestErrorJson != null)
            runCatching {
                jsonParser
                    .parse(requestErrorJson, JsonParser.ParseType.ClassType(ErrorDto::class.java))
                    ?.errorCode
            }.getOrNull()
        else
            null
    }
}
