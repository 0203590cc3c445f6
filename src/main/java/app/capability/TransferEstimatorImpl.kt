/*
 * Builds a flow that first emits Outcome.Empty, then sends the request's capability keys as JSON
 * with the source and target ids to the transfer-estimation call. The call runs on the IO
 * dispatcher and its return value is wrapped in Outcome.Success. Any thrown error is printed and
 * turned into an Outcome, which becomes the flow's second and last emission.
 */
package app.capability

import app.contacts.JsonParser
import com.squareup.moshi.JsonDataException
import com.zalrozo.migration.api.ApiService
import com.zalrozo.migration.capabilities.time.TimeEstimationRequestCapability
import domain.outcome.Outcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class TransferEstimatorImpl(
    private val apiService: ApiService,
    private val jsonParser: JsonParser
) : SuspendLoader {
    override suspend fun load(request: LoadRequest): Flow<Outcome<*>> {
        return flow {
            // Empty is emitted before serialization or the network call starts.
            emit(Outcome.Empty)
            // Only each capability's key is carried into the request items.
            val items = request.capabilities.map {
                TimeEstimationRequestCapability(it.key)
            }
            val json = jsonParser.toJson(items, TimeEstimationRequestCapability::class.java)
            val result: Outcome<*> = withContext(Dispatchers.IO) {
                try {
                    Outcome.Success(apiService.getTransferEstimation(request.sourceId, request.targetId, json))
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                    // HTTP errors keep their status code and error body, JSON data errors become
                    // an Error message, and every other throwable counts as a network failure.
                    when (ex) {
                        is HttpException -> {
                            Outcome.Failure(
                                isNetworkError = false,
                                errorCode = ex.code(),
                                errorBody = ex.response()?.errorBody()
                            )
                        }
                        is JsonDataException -> Outcome.Error(ex.localizedMessage ?: "Failed to Parse")
                        else -> Outcome.Failure(isNetworkError = true, errorCode = null, errorBody = null)
                    }
                }
            }
            emit(result)
        }.flowOn(Dispatchers.IO)
    }
}
