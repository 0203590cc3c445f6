/*
 * Fetches backup device info through the repository's API service and reports it to a collector as
 * NetworkRequest states. collect emits LoadingResult first, then one outcome built in a try block:
 * Success around the API response, Error with the HTTP status and a parsed error code, or Failed
 * for any other throwable.
 */
package app.backup

import com.zalrozo.common.util.NetworkRequest
import json.JsonParser
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException
import app.backup.BackupRepository.TextErrorCodeParser as ResponseErrorCodeParser

class BackupRequestFlow(
    private val jsonParser: JsonParser,
    private val repository: BackupRepository,
    private val deviceId:String,
) {
    // Emits the loading state, then either the device info or an error result.
    suspend fun collect(collector: FlowCollector<NetworkRequest<*>>): Unit {
        collector.emit(NetworkRequest.LoadingResult)
        // Built before the request so the HTTP branch below can parse the error body.
        val responseErrorCodeParser = ResponseErrorCodeParser(collector, jsonParser)
        val value = try {
            val backupApiService = repository.backupApiService
            // The first parameter keeps its default value.
            NetworkRequest.Success(backupApiService.wbDeviceInfo(secretToken = deviceId))
        }catch (throwable: Throwable){
            throwable.printStackTrace()
            when (throwable) {
                is HttpException -> {
                    // If the response or its error body is absent, null reaches the parser.
                    NetworkRequest.Error(throwable.code(),
                        responseErrorCodeParser.parseErrorCode(throwable.response()?.errorBody()?.string()));
                }
                else -> {
                    NetworkRequest.Failed(true, null, null)
                }
            }
        }
        collector.emit(value)
    }


}
