/*
 * Runs one verify2 request on the profile API and reports it to a flow collector. It first emits a
 * loading state, then a single success, HTTP error or failure result.
 */
package app.backup

import com.zalrozo.common.util.NetworkRequest
import kotlinx.coroutines.flow.FlowCollector as g_2
import retrofit2.HttpException
import json.JsonParser

class FetchProfileFlow2(
    private val jsonParser: JsonParser,
    private val repository: ProfileRepositoryImpl,
    private val value1: String,
    private val value2: String
) {
    suspend operator fun invoke(collector: g_2<Any?>) {
        collector.emit(
            NetworkRequest.LoadingResult
        )
        val errorCodeParser = FetchErrorCodeParser(collector, jsonParser)
        val result = try {
            val response = repository.profileApiService.verify2(value1 = value1, value2 = value2)
            NetworkRequest.SuccessResult<Any?>(response)
        } catch (e: Throwable) {
            e.printStackTrace()
            // An HTTP error keeps its status code plus the code parsed from its body. Any other
            // throwable, such as a dropped connection, becomes FailedResult(true, null, null).
            if (e is HttpException) {
                NetworkRequest.ErrorResult<Any?>(
                    e.code(),
                    errorCodeParser.parseFetchErrorCode(e.response()?.errorBody()?.string())
                )
            } else {
                NetworkRequest.FailedResult<Any?>(true, null, null)
            }
        }
        collector.emit(result)

    }
}
