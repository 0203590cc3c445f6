/*
 * Wraps each backup and desktop API call in a cold flow that, on every collection, emits
 * LoadingResult and then exactly one Success, Error or Failed value. An HttpException becomes
 * Error with the HTTP status and the errorCode parsed from the ErrorDto error body (null when the
 * body is absent or unreadable), and any other throwable becomes Failed(true, null, null). Most
 * flows then pass every value, Loading included, through one backupRestoreMapper function picked
 * per endpoint, either with map or with the wrapper Flow/FlowCollector classes here. Nested
 * classes reach backupApiService, desktopPayloadParser and backupRestoreMapper through the
 * repository instance they are given, and the DesktopApi overrides build the chains and cast them
 * to typed flows.
 */
package app.backup

import com.zalrozo.beam.core.api.model.desktop.NotifyDesktopData
import com.zalrozo.beam.core.api.model.desktop.PairQRCodeData
import com.zalrozo.beam.core.api.model.desktop.PublishData
import com.zalrozo.beam.core.data.network.api.BackupApiService
import com.zalrozo.beam.core.data.network.dto.ErrorDto
import com.zalrozo.common.util.NetworkRequest
import java.io.File
import json.JsonParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.filterNotNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import app.account.BackupStatus
import app.account.DeviceResponse
import app.mapper.DesktopMapper as BackupRestoreMapper
import app.storage3.DesktopApi
import desktop.messages.MessageSerializer as DesktopPayloadParser
import okhttp3.MultipartBody
import retrofit2.HttpException

/**
 * The backup and desktop calls: device lists, backup list and upload, and the desktop's pairing,
 * notify and publish messages. Each request flow emits Loading, then one result.
 */
class BackupRepository(
    val backupApiService: BackupApiService,
    private val jsonParser: JsonParser,
    private val desktopPayloadParser: DesktopPayloadParser,
    private val backupRestoreMapper: BackupRestoreMapper,
) : DesktopApi {

    /**
     * Function object turning an HTTP error body into ErrorDto.errorCode. A null body, a parse
     * that yields null, or a parse that throws all give null, so a bad body never replaces the
     * Error result with an exception.
     */
    class TextErrorCodeParser(
        private val collector: FlowCollector<NetworkRequest<*>>,
        private val jsonParser: JsonParser
    ) : (String?) -> Int? {
        // An error body that cannot be parsed yields no error code
        fun parseErrorCode(json: String?): Int? {
            // The null check comes first, so a response without an error body skips the parser
            // entirely.
            return json?.let {
                try {
                    jsonParser.parse<ErrorDto>(
                        json,
                        JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java)
                    )?.errorCode
                } catch (t: Throwable) {
                    // Catching Throwable keeps the caller's Error value: for example, a 500 with a
                    // non-JSON body still becomes Error(500, null).
                    null
                }
            }
        }

        /**
         * Lets an instance be called like a function, as errorCodeParser(errorBody) does inside
         * BackupTextFetchFlow.
         */
        override fun invoke(errorBody: String?): Int? {
            return parseErrorCode(errorBody)
        }

    }

    /**
     * Cold flow behind getDevices: each collect calls devicesList once, passing title as
     * accessToken and text as appPlatform, so collecting twice makes two network calls.
     */
    class BackupTextFetchFlow(
        private val repository: BackupRepository,
        private val title: String,
        private val text: String,
        private val jsonParser: JsonParser
    ) : Flow<NetworkRequest<*>> {
        override suspend fun collect(collector: FlowCollector<NetworkRequest<*>>) {
            // Emitted before the call starts, so collectors see Loading even when the call throws
            // at once.
            collector.emit(NetworkRequest.LoadingResult)
            val errorCodeParser = TextErrorCodeParser(
                collector, jsonParser
            )
            val result = try {
                NetworkRequest.Success(
                    repository.backupApiService.devicesList(
                        accessToken = title,
                        appPlatform = text
                    )
                )
            } catch (e: Throwable) {
                e.printStackTrace()
                // HttpException means the server answered with a non-success status; code() is
                // that status and the body is read only on this path.
                if (e is HttpException) {
                    // An OkHttp ResponseBody can be read only once, so the string is taken here
                    // and handed to the parser.
                    val errorBody = e.response()?.errorBody()?.string()
                    NetworkRequest.Error(e.code(), errorCodeParser(errorBody))
                } else {
                    // Network, I/O and response-parsing failures all end up here, with no status
                    // or error code attached.
                    NetworkRequest.Failed(true, null, null)
                }
            }

            // The second and last emission; the flow completes after it.
            collector.emit(result)
        }
    }

    class ErrorCodeParser(
        private val collector: FlowCollector<NetworkRequest<*>>,
        private val jsonParser: JsonParser
    ) : (String?) -> Int? {
        /**
         * Same rules as TextErrorCodeParser: a null body or one that cannot be parsed gives null.
         */
        fun parseErrorCode(json: String?): Int? {
            return json?.let {
                try {
                    jsonParser.parse<ErrorDto>(
                        json,
                        JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java)
                    )?.errorCode
                } catch (t: Throwable) {
                    null
                }
            }
        }

        override fun invoke(errorBody: String?): Int? {
            return parseErrorCode(errorBody)
        }

    }


    /**
     * Cold flow behind deleteDevice: each collect calls backupApiService.deleteDevice with title
     * as accessToken and page as deviceKey.
     */
    class BackupPageFlow(
        private val jsonParser: JsonParser,
        private val title: String,
        private val page: Int,
        private val repository: BackupRepository
    ) : Flow<NetworkRequest<*>> {
        override suspend fun collect(collector: FlowCollector<NetworkRequest<*>>) {
            collector.emit(NetworkRequest.LoadingResult)
            // A fresh parser is made for each collection and read only when the call fails with an
            // HttpException.
            val errorCodeParser = PageErrorCodeParser(collector, jsonParser)
            val result = try {
                val response = repository.backupApiService.deleteDevice(accessToken = title, deviceKey = page)
                NetworkRequest.Success(response)
            } catch (t: Throwable) {
                t.printStackTrace()
                if (t is HttpException) {
                    val errorBody = t.response()?.errorBody()?.string()
                    NetworkRequest.Error(t.code(), errorCodeParser(errorBody))
                } else {
                    NetworkRequest.Failed(true, null, null)
                }
            }
            collector.emit(result)
        }

        /**
         * Maps an error body to ErrorDto.errorCode, and gives null when the body is null or cannot
         * be parsed.
         */
        class PageErrorCodeParser(
            private val collector: FlowCollector<NetworkRequest<*>>,
            private val jsonParser: JsonParser
        ) : (String?) -> Int? {

            fun parseErrorCode(json: String?): Int? {
                return json?.let {
                    try {
                        jsonParser.parse<ErrorDto>(
                            json,
                            JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java)
                        )?.errorCode
                    } catch (t: Throwable) {
                        null
                    }
                }
            }

            override fun invoke(errorBody: String?): Int? {
                return parseErrorCode(errorBody)
            }
        }

    }

    /**
     * Wrapper flow that behaves like upstream.map(applyRetryPolicy): collecting it collects
     * upstream through PrimaryRequestCollector, so values keep their order and timing.
     */
    class PrimaryRequestFlow(
        private val upstream: Flow<NetworkRequest<*>>,
        private val repository: BackupRepository
    ) : Flow<NetworkRequest<*>> {

        override suspend fun collect(collector: FlowCollector<NetworkRequest<*>>) {
            upstream.collect(
                PrimaryRequestCollector(
                    collector, repository
                )
            )
        }

        class PrimaryRequestCollector(
            private val downstream: FlowCollector<NetworkRequest<*>>,
            private val repository: BackupRepository
        ) : FlowCollector<NetworkRequest<*>> {

            override suspend fun emit(value: NetworkRequest<*>) {
                // Both the Loading value and the final result pass through the mapper before they
                // reach the caller.
                downstream.emit(repository.backupRestoreMapper.applyRetryPolicy(value))
            }
        }
    }

    /**
     * Same wrapping as PrimaryRequestFlow, but every upstream value goes through
     * backupRestoreMapper.addAuthToken.
     */
    class SecondaryRequestFlow(
        private val upstream: Flow<NetworkRequest<*>>,
        private val repository: BackupRepository
    ) : Flow<NetworkRequest<*>> {

        override suspend fun collect(
            collector: FlowCollector<NetworkRequest<*>>
        ) {
            upstream.collect(
                SecondaryRequestCollector(
                    collector, repository
                )
            )
        }

        class SecondaryRequestCollector(
            private val downstream: FlowCollector<NetworkRequest<*>>,
            private val repository: BackupRepository
        ) : FlowCollector<NetworkRequest<*>> {

            override suspend fun emit(
                value: NetworkRequest<*>
            ) {
                // Runs once per upstream value: for deleteDevice that means once for Loading and
                // once for the result.
                downstream.emit(repository.backupRestoreMapper.addAuthToken(value))
            }
        }
    }

    /**
     * One-shot task behind fetchPairCode and subscribe: it pulls messages for query as
     * subscriptionId and emits the list that desktopPayloadParser.parsePullMessages builds from
     * them.
     */
    private class FetchBackupListTask(
        private val jsonParser: JsonParser,
        private val repository: BackupRepository,
        private val query: String,
    ) {
        suspend operator fun invoke(collector: FlowCollector<NetworkRequest<*>>) {
            collector.emit(NetworkRequest.LoadingResult)
            val result = try {
                val responseBody = repository.backupApiService.pull(subscriptionId = query)
                // The whole body is read into one string; a failure in reading it or in
                // parsePullMessages lands in the catch below as Failed.
                val responsePayload = responseBody.string()
                val backupItemList = repository.desktopPayloadParser.parsePullMessages(responsePayload)
                NetworkRequest.Success(backupItemList)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                if (throwable is HttpException) {
                    NetworkRequest.Error(
                        throwable.code(),
                        fetchErrorCodeParser(throwable.response()?.errorBody()?.string()),
                    )
                }
                else NetworkRequest.Failed(true, null, null)
            }
            collector.emit(result)
        }

        /**
         * A property initializer runs at construction, so this parser is ready before invoke runs
         * even though it is declared after it.
         */
        private val fetchErrorCodeParser: (String?) -> Int? = { requestErrorJson ->
            if(requestErrorJson != null)
                runCatching {
                    jsonParser
                        .parse(requestErrorJson, JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java))
                        ?.errorCode
                }.getOrNull()
            else
                null
        }

    }

    // Each of these passes every request emitted by the upstream flow through the mapper.
    private val fetchBackupRequestMiddleware: (Flow<NetworkRequest<*>>) -> Flow<NetworkRequest<*>> = { requests ->
        requests.map { requestResult -> backupRestoreMapper.addHeaders(requestResult) }
    }

    /**
     * uploadBackup applies this to UploadBackupTask's two emissions, so both Loading and the
     * upload result go through compressBody.
     */
    private val fetchBackupRequestTransformer: (Flow<NetworkRequest<*>>) -> Flow<NetworkRequest<*>> = { requests ->
        requests.map { requestResult -> backupRestoreMapper.compressBody(requestResult) }
    }

    private val fetchBackupRequestFilter: (Flow<NetworkRequest<*>>) -> Flow<NetworkRequest<*>> = { requests ->
        requests.map { requestResult -> backupRestoreMapper.addQueryParams(requestResult) }
    }

    /**
     * Uploads the backup file of [module] ([count] items) to the account's device [deviceKey].
     */
    private class UploadBackupTask(
        private val jsonParser: JsonParser,
        private val file: File,
        private val repository: BackupRepository,
        private val token: String,
        private val module: String,
        private val deviceKey: Int,
        private val count: Int
    )  {
        /**
         * Builds the multipart part named "backup_file" with the file's own name and octet-stream
         * type, then uploads it along with module, count and deviceKey.
         */
        suspend operator fun invoke(collector: FlowCollector<NetworkRequest<*>>) {
            collector.emit(NetworkRequest.LoadingResult)
            val result = try {
                // asRequestBody reads the file only while the request is written, so a missing or
                // unreadable file fails during the call and becomes Failed rather than Error.
                val multipartBody = MultipartBody.Part.createFormData(
                    name = "backup_file",
                    filename = file.name,
                    body = file.asRequestBody("application/octet-stream".toMediaType()),
                )
                val uploadResult = repository.backupApiService.uploadBackup(
                    accessToken = token,
                    module = module,
                    count = count,
                    deviceKey = deviceKey,
                    filePart = multipartBody
                )
                NetworkRequest.Success(uploadResult)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                if (throwable is HttpException) {
                    NetworkRequest.Error(
                        throwable.code(),
                        uploadErrorCodeParser(throwable.response()?.errorBody()?.string()),
                    )
                }
                else NetworkRequest.Failed(true, null, null)
            }
            collector.emit(result)
        }

        /**
         * Same rules as fetchErrorCodeParser: a null or unparseable error body gives a null error
         * code.
         */
        private val uploadErrorCodeParser: (String?) -> Int? = { requestErrorJson ->
            if(requestErrorJson != null)
                runCatching {
                    jsonParser
                        .parse(requestErrorJson, JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java))
                        ?.errorCode
                }.getOrNull()
            else
                null
        }
    }

    /**
     * Builds a new parser lambda on each call and is used by request(); it gives null for a null
     * body or a failed parse.
     */
    private fun responseErrorCodeParser(jsonParser: JsonParser): (String?) -> Int? = { requestErrorJson ->
        if(requestErrorJson != null)
            runCatching {
                jsonParser
                    .parse(requestErrorJson, JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java))
                    ?.errorCode
            }.getOrNull()
        else
            null
    }

    /**
     * The element type is nullable, but the flow built here never emits null, which the !! in
     * RequestMappingCollector depends on; each value then goes through addBody.
     */
    fun notifyDesktopFlow(desktopData: NotifyDesktopData): Flow<NetworkRequest<*>?> =
        RequestMappingFlow(flow {
            emit(NetworkRequest.LoadingResult)
            val errorParser = NotifyErrorParser(jsonParser)
            val result = runCatching {
                // runCatching catches every Throwable, and getOrElse sorts it into Error or Failed
                // just as the try/catch blocks do.
                NetworkRequest.Success(backupApiService.notifyDesktop(data = desktopData))
            }.getOrElse { e ->
                e.printStackTrace()
                if (e is HttpException) {
                    NetworkRequest.Error(e.code(), errorParser.parseErrorCode(e.response()?.errorBody()?.string()))
                } else {
                    NetworkRequest.Failed(true, null, null)
                }
            }
            emit(result)
        }, this)

    /**
     * isSender is always 1; a null timestamp or deviceId is sent as an empty string, and the QR
     * payload is turned into JSON inside runCatching, so a serialization failure becomes Failed.
     * Every value is then passed through signRequest.
     */
    fun pairQRCodeFlow(currentTimestamp: String?, deviceId: String?, pairData: PairQRCodeData): Flow<NetworkRequest<*>?> =
        ResponseMappingFlow(flow {
            emit(NetworkRequest.LoadingResult)
            val errorParser = PairErrorParser(jsonParser)
            val result = runCatching {
                NetworkRequest.Success(
                    backupApiService.pairWithDesktop(
                        isSender = 1,
                        activationCode = currentTimestamp.orEmpty(),
                        senderId = deviceId.orEmpty(),
                        qrCode = jsonParser.toJson(pairData, JsonParser.JsonTypeSpec.ClassTypeInfo(PairQRCodeData::class.java))
                    )
                )
            }.getOrElse { e ->
                e.printStackTrace()
                if (e is HttpException) {
                    NetworkRequest.Error(e.code(), errorParser.parseErrorCode(e.response()?.errorBody()?.string()))
                } else {
                    NetworkRequest.Failed(true, null, null)
                }
            }
            emit(result)
        }, this)

    /**
     * Unlike the other request flows, this one has no mapper step: callers get Loading and the raw
     * result. currentTimestamp becomes topicId.
     */
    fun publishFlow(currentTimestamp: String?, deviceId: String?, publishData: PublishData): Flow<NetworkRequest<*>?> =
        flow {
            emit(NetworkRequest.LoadingResult)
            val errorParser = PublishErrorParser(jsonParser)
            val result = runCatching {
                // The payload is serialized by desktopPayloadParser inside runCatching, so an
                // exception from it is reported as Failed instead of thrown.
                NetworkRequest.Success(
                    backupApiService.publish(
                        topicId = currentTimestamp.orEmpty(),
                        senderId = deviceId.orEmpty(),
                        payload = desktopPayloadParser.serializePublishData(publishData)
                    )
                )
            }.getOrElse { e ->
                e.printStackTrace()
                if (e is HttpException) {
                    NetworkRequest.Error(e.code(), errorParser.parseErrorCode(e.response()?.errorBody()?.string()))
                } else {
                    NetworkRequest.Failed(true, null, null)
                }
            }
            emit(result)
        }

    /**
     * Collecting this collects upstream through RequestMappingCollector, which maps every value
     * with addBody.
     */
    class RequestMappingFlow(private val upstream: Flow<NetworkRequest<*>?>, private val backupRepository: BackupRepository) : Flow<NetworkRequest<*>?> {
        override suspend fun collect(collector: FlowCollector<NetworkRequest<*>?>) {
            upstream.collect(RequestMappingCollector(collector, backupRepository))
        }
    }

    class RequestMappingCollector(private val collector: FlowCollector<NetworkRequest<*>?>, private val backupRepository: BackupRepository) : FlowCollector<NetworkRequest<*>?> {
        override suspend fun emit(request: NetworkRequest<*>?) {
            // The !! throws NullPointerException on a null value; notifyDesktopFlow emits only
            // non-null values.
            collector.emit(backupRepository.backupRestoreMapper.addBody(request!!))
        }
    }

    /**
     * Collecting this collects upstream through ResponseMappingCollector, which maps every value
     * with signRequest.
     */
    class ResponseMappingFlow(private val upstream: Flow<NetworkRequest<*>?>, private val backupRepository: BackupRepository) : Flow<NetworkRequest<*>?> {
        override suspend fun collect(collector: FlowCollector<NetworkRequest<*>?>) {
            upstream.collect(ResponseMappingCollector(collector, backupRepository))
        }
    }

    class ResponseMappingCollector(private val collector: FlowCollector<NetworkRequest<*>?>, private val backupRepository: BackupRepository) : FlowCollector<NetworkRequest<*>?> {
        override suspend fun emit(request: NetworkRequest<*>?) {
            // As in RequestMappingCollector, a null value would throw here; pairQRCodeFlow emits
            // only non-null values.
            collector.emit(backupRepository.backupRestoreMapper.signRequest(request!!))
        }
    }

    /**
     * Reads the error body with fromJson and falls back to null when the body is null or decoding
     * throws.
     */
    class NotifyErrorParser(private val parser: JsonParser) {
        fun parseErrorCode(errorBody: String?): Int? {
            return try {
                if (errorBody == null) null else (parser.fromJson(errorBody, JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java)))?.errorCode
            } catch (e: Throwable) {
                null
            }
        }
    }

    /**
     * Same fallback rules as NotifyErrorParser, used by pairQRCodeFlow.
     */
    class PairErrorParser(private val parser: JsonParser) {
        fun parseErrorCode(errorBody: String?): Int? {
            return try {
                if (errorBody == null) null else (parser.fromJson(errorBody, JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java)))?.errorCode
            } catch (e: Throwable) {
                null
            }
        }
    }

    /**
     * Same fallback rules as NotifyErrorParser, used by publishFlow.
     */
    class PublishErrorParser(private val parser: JsonParser) {
        fun parseErrorCode(errorBody: String?): Int? {
            return try {
                if (errorBody == null) null else (parser.fromJson(errorBody, JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java)))?.errorCode
            } catch (e: Throwable) {
                null
            }
        }
    }

    /**
     * The chain is BackupTextFetchFlow, then applyRetryPolicy on each value, then an unchecked
     * cast to the DeviceResponse element type.
     */
    override fun getDevices(token: String, appPlatform: String): Flow<NetworkRequest<DeviceResponse>> =
        typed(PrimaryRequestFlow(BackupTextFetchFlow(this, token, appPlatform, jsonParser), this))

    /**
     * Goes through the shared request helper, with applyRetryPolicy as the mapper for both
     * emissions.
     */
    override fun addDevice(
        token: String, model: String, deviceId: String, osVersion: String, deviceName: String, appPlatform: String,
    ): Flow<NetworkRequest<DeviceResponse>> = typed(request(backupRestoreMapper::applyRetryPolicy) {
        backupApiService.addDevice(accessToken = token, model = model, deviceId = deviceId, osVersion = osVersion,
            deviceName = deviceName, appPlatform = appPlatform)
    })

    /**
     * The chain is BackupPageFlow, which calls deleteDevice, then addAuthToken on each value.
     */
    override fun deleteDevice(token: String, deviceKey: Int): Flow<NetworkRequest<BackupStatus>> =
        typed(SecondaryRequestFlow(BackupPageFlow(jsonParser, token, deviceKey, this), this))

    /**
     * Inside flow {}, this is the FlowCollector, so the task emits straight into the flow;
     * this@BackupRepository is passed as the repository.
     */
    override fun uploadBackup(token: String, module: String, deviceKey: Int, count: Int, file: File): Flow<NetworkRequest<BackupStatus>> =
        typed(fetchBackupRequestTransformer(flow { UploadBackupTask(jsonParser, file, this@BackupRepository, token, module, deviceKey, count)(this) }))

    /** The mapper turns the channel answer into a CreateChannelDesktopResponse. */
    @Suppress("UNCHECKED_CAST")
    override fun registerDevice(secretToken: String, clientId: String): Flow<NetworkRequest<desktop.CreateChannelDesktopResponse>> =
        request(backupRestoreMapper::addQueryParams) { backupApiService.createChannel(windowsDeviceId = clientId, secretKey = secretToken) }
            as Flow<NetworkRequest<desktop.CreateChannelDesktopResponse>>

    /**
     * activationCode goes in as currentTimestamp, and filterNotNull only narrows the element type,
     * since the upstream emits no nulls.
     */
    override fun pairByQrCode(activationCode: String, pairQRCodeData: PairQRCodeData, deviceId: String): Flow<NetworkRequest<*>> =
        pairQRCodeFlow(activationCode, deviceId, pairQRCodeData).filterNotNull()

    /**
     * Each value that BackupRequestFlow emits into this flow's collector is passed through
     * applyTimeout.
     */
    override fun closeSession(secretToken: String): Flow<NetworkRequest<*>> =
        flow { BackupRequestFlow(jsonParser, this@BackupRepository, secretToken).collect(this) }.map { backupRestoreMapper.applyTimeout(it) }

    /**
     * filterNotNull narrows NotifyDesktopData's result to the non-null type DesktopApi expects.
     */
    override fun notifyDesktop(notifyDesktopData: NotifyDesktopData): Flow<NetworkRequest<*>> = notifyDesktopFlow(notifyDesktopData).filterNotNull()

    /**
     * pathUrl becomes publishFlow's currentTimestamp and so the topicId; values pass through
     * unmapped.
     */
    override fun publishItem(pathUrl: String, deviceId: String, data: PublishData): Flow<NetworkRequest<*>> =
        publishFlow(pathUrl, deviceId, data).filterNotNull()

    /** The mapper turns the pulled messages into DesktopRequests. */
    @Suppress("UNCHECKED_CAST")
    override fun fetchPairCode(subscriptionId: String): Flow<NetworkRequest<List<desktop.DesktopRequest>>> =
        fetchBackupRequestMiddleware(flow { FetchBackupListTask(jsonParser, this@BackupRepository, subscriptionId)(this) })
            as Flow<NetworkRequest<List<desktop.DesktopRequest>>>

    /**
     * Simply returns fetchPairCode's flow, so each collection pulls once and passes the values
     * through addHeaders.
     */
    override fun subscribe(subscriptionId: String): Flow<NetworkRequest<List<desktop.DesktopRequest>>> = fetchPairCode(subscriptionId)

    /** Loading, then the call's result (or its HTTP error or failure), each through [mapper]. */
    private fun request(mapper: (NetworkRequest<*>) -> NetworkRequest<*>, call: suspend () -> Any): Flow<NetworkRequest<*>> = flow {
        // map(mapper) is applied to the whole flow, so the Loading value goes through the mapper
        // as well.
        emit(NetworkRequest.LoadingResult)
        val result = try {
            NetworkRequest.Success(call())
        } catch (e: Throwable) {
            // Unlike the nested tasks, this helper does not print the stack trace before turning
            // the throwable into Error or Failed.
            if (e is HttpException) NetworkRequest.Error(e.code(), responseErrorCodeParser(jsonParser)(e.response()?.errorBody()?.string()))
            else NetworkRequest.Failed(true, null, null)
        }
        emit(result)
    }.map(mapper)

    /**
     * Generic types are erased, so nothing is checked at runtime here; a Success holding another
     * type fails only where a collector uses its data as T.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> typed(requests: Flow<NetworkRequest<*>>): Flow<NetworkRequest<T>> = requests as Flow<NetworkRequest<T>>
}
