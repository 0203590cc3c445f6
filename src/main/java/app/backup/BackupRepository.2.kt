package app.backup

import com.zalrozo.beam.core.api.model.desktop.NotifyDesktopData
import com.zalrozo.beam.core.api.model.desktop.PairQRCodeData
import com.zalrozo.beam.core.api.model.desktop.PublishData
import com.zalrozo.beam.core.data.network.api.BackupApiService
import com.zalrozo.beam.core.data.network.dto.ErrorDto
import com.zalrozo.common.util.NetworkRequest
import json.JsonParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException

interface BackupRepository {

    fun notifyDesktopFlow(desktopData: NotifyDesktopData): Flow<NetworkRequest?>

    fun pairQRCodeFlow(currentTimestamp: String?, deviceId: String?, pairData: PairQRCodeData): Flow<NetworkRequest?>

    fun publishFlow(currentTimestamp: String?, deviceId: String?, publishData: PublishData): Flow<NetworkRequest?>
}

class BackupRepositoryImp(
    private val backupApiService: BackupApiService,
    private val jsonParser: JsonParser,
    private val desktopPayloadParser: DesktopPayloadParser,
    private val backupRestoreMapper: BackupRestoreMapper
) : BackupRepository {

    override fun notifyDesktopFlow(desktopData: NotifyDesktopData): Flow<NetworkRequest?> =
        RequestMappingFlow(flow {
            // Collectors always see Loading first, then exactly one Success, HttpError or Failure.
            emit(NetworkRequest.Loading)
            val errorParser = ErrorCodeParser(jsonParser)
            // Any exception thrown by the call is turned into a result here, so this flow emits a
            // value rather than rethrowing.
            val result = runCatching {
                NetworkRequest.Success(backupApiService.notifyDesktop(data = desktopData))
            }.getOrElse { e ->
                e.printStackTrace()
                if (e is HttpException) {
                    // The error body is read once here and handed to the parser. A missing
                    // response or body gives a null error code.
                    NetworkRequest.HttpError(e.code(), errorParser.parseErrorCode(e.response()?.errorBody()?.string()))
                } else {
                    // Every non-HTTP exception, such as a network error, collapses into this
                    // single Failure with no extra details.
                    NetworkRequest.Failure(true, null, null)
                }
            }
            emit(result)
        }, this)

    override fun pairQRCodeFlow(currentTimestamp: String?, deviceId: String?, pairData: PairQRCodeData): Flow<NetworkRequest?> =
        ResponseMappingFlow(flow {
            emit(NetworkRequest.Loading)
            val errorParser = PairErrorParser(jsonParser)
            val result = runCatching {
                // The pair data is sent as a JSON string built from PairQRCodeData, while publish
                // uses desktopPayloadParser instead.
                NetworkRequest.Success(
                    backupApiService.pairQrCode(
                        version = 1,
                        timestamp = currentTimestamp,
                        deviceId = deviceId,
                        payload = jsonParser.toJson(pairData, JsonParser.JsonTypeSpec.ClassTypeInfo(PairQRCodeData::class.java))
                    )
                )
            }.getOrElse { e ->
                e.printStackTrace()
                if (e is HttpException) {
                    NetworkRequest.HttpError(e.code(), errorParser.parseErrorCode(e.response()?.errorBody()?.string()))
                } else {
                    NetworkRequest.Failure(true, null, null)
                }
            }
            emit(result)
        }, this)

    /**
     * Unlike the other two flows, this result is emitted without passing through
     * backupRestoreMapper.
     */
    override fun publishFlow(currentTimestamp: String?, deviceId: String?, publishData: PublishData): Flow<NetworkRequest?> =
        flow {
            emit(NetworkRequest.Loading)
            val errorParser = PublishErrorParser(jsonParser)
            val result = runCatching {
                NetworkRequest.Success(
                    backupApiService.publish(
                        timestamp = currentTimestamp,
                        deviceId = deviceId,
                        payload = desktopPayloadParser.serialize(publishData)
                    )
                )
            }.getOrElse { e ->
                e.printStackTrace()
                if (e is HttpException) {
                    NetworkRequest.HttpError(e.code(), errorParser.parseErrorCode(e.response()?.errorBody()?.string()))
                } else {
                    NetworkRequest.Failure(true, null, null)
                }
            }
            emit(result)
        }

    /**
     * Wraps a flow so that every value, the leading Loading included, passes through mapRequest
     * before reaching the collector. The upstream flow runs again on each collect.
     */
    class RequestMappingFlow(private val upstream: Flow<NetworkRequest?>, private val backupRepositoryImp: BackupRepositoryImp) : Flow<NetworkRequest?> {
        override suspend fun collect(collector: FlowCollector<NetworkRequest?>) {
            upstream.collect(RequestMappingCollector(collector, backupRepositoryImp))
        }
    }

    class RequestMappingCollector(private val collector: FlowCollector<NetworkRequest?>, private val backupRepositoryImp: BackupRepositoryImp) : FlowCollector<NetworkRequest?> {
        override suspend fun emit(request: NetworkRequest?) {
            collector.emit(backupRepositoryImp.backupRestoreMapper.mapRequest(request))
        }
    }

    /**
     * Same as RequestMappingFlow, but maps each value through mapResponse instead of mapRequest.
     */
    class ResponseMappingFlow(private val upstream: Flow<NetworkRequest?>, private val backupRepositoryImp: BackupRepositoryImp) : Flow<NetworkRequest?> {
        override suspend fun collect(collector: FlowCollector<NetworkRequest?>) {
            upstream.collect(ResponseMappingCollector(collector, backupRepositoryImp))
        }
    }

    class ResponseMappingCollector(private val collector: FlowCollector<NetworkRequest?>, private val backupRepositoryImp: BackupRepositoryImp) : FlowCollector<NetworkRequest?> {
        override suspend fun emit(request: NetworkRequest?) {
            collector.emit(backupRepositoryImp.backupRestoreMapper.mapResponse(request))
        }
    }

    /**
     * Returns null when there is no error body, when the body does not parse as ErrorDto, or when
     * parsing throws, so a failed call still yields an HttpError, just without a code.
     */
    class ErrorCodeParser(private val parser: JsonParser) {
        fun parseErrorCode(errorBody: String?): Int? {
            return try {
                if (errorBody == null) null else (parser.fromJson(errorBody, JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java)) as ErrorDto?)?.errorCode
            } catch (e: Throwable) {
                null
            }
        }
    }

    class PairErrorParser(private val parser: JsonParser) {
        fun parseErrorCode(errorBody: String?): Int? {
            return try {
                if (errorBody == null) null else (parser.fromJson(errorBody, JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java)) as ErrorDto?)?.errorCode
            } catch (e: Throwable) {
                null
            }
        }
    }

    class PublishErrorParser(private val parser: JsonParser) {
        fun parseErrorCode(errorBody: String?): Int? {
            return try {
                if (errorBody == null) null else (parser.fromJson(errorBody, JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java)) as ErrorDto?)?.errorCode
            } catch (e: Throwable) {
                null
            }
        }
    }
}
