package app.backup

import app.account.AppInfo2
import app.account.FeedbackInfo
import app.account.SubmitEvents
import app.config3.AppConfiguration
import app.core.dispatch.DispatcherProvider
import app.json.JsonParser
import app.mapper.ConfigApplier
import app.mapper.QueryBuilder
import app.mapper.RequestPreprocessor
import app.result.Result2
import app.storage3.SyncApi
import com.zalrozo.beam.core.data.network.api.CoreApiService
import com.zalrozo.beam.core.data.network.dto.ErrorDto
import com.zalrozo.common.util.NetworkRequest
import com.zalrozo.common.util.NetworkRequest.Failed as FailedResult
import com.zalrozo.common.util.NetworkRequest.Error as ErrorResult
import com.zalrozo.common.util.NetworkRequest.LoadingResult
import com.zalrozo.common.util.NetworkRequest.Success as SuccessResult
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import retrofit2.HttpException

class RemoteDataSource(
    private val coreApiService: CoreApiService,
    private val feedbackMapper: ConfigApplier,
    private val eventsMapper: QueryBuilder,
    private val appConfigMapper: RequestPreprocessor,
    private val applicationConfiguration: AppConfiguration,
    private val dispatcher: DispatcherProvider,
    private val jsonParser: JsonParser
) : SyncApi {
    /**
     * Returns a cold flow, so nothing is sent until it is collected. Each collection emits
     * Result2.Loading, then exactly one Success or Failure for a single submitEvents call, and
     * both values pass through eventsMapper.applyFilter before they reach the collector.
     */
    override suspend fun syncItems(events: SubmitEvents): Flow<Result2> {
        return flow<Result2> {
            emit(Result2.Loading)
            emit(
                kotlin.runCatching {
                    Result2.Success(
                        // the first parameter keeps its default value
                        coreApiService.submitEvents(
                            uniqueUserId = events.userUniqueId,
                            identifier = events.appPackage,
                            platform = events.platform,
                            versionNumber = events.versionNumber,
                            deviceInfo = events.deviceInfo,
                            events = eventsMapper.buildQuery(
                                eventsMapper.distinctItems(events.eventList)
                            )
                        )
                    )
                }.getOrElse { error ->
                    when (error) {
                        is HttpException -> {
                            // Only an HTTP error gives false as the first Failure argument. It
                            // keeps the status code and the exception, so a 500 reply becomes
                            // Failure(false, 500, error).
                            Result2.Failure(
                                false,
                                error.code(),
                                error
                            )
                        }
                        is IOException -> {
                            // A network-level IOException has no status code, so the code and
                            // cause stay null and the first argument is true.
                            Result2.Failure(
                                true,
                                null,
                                null
                            )
                        }
                        else -> {
                            // Any other exception is mapped the same way as an IOException, so
                            // callers cannot tell the two apart from the Failure value.
                            Result2.Failure(
                                true,
                                null,
                                null
                            )
                        }
                    }
                }
            )
        }.map {
            eventsMapper.applyFilter(it)
        }
    .flowOn(dispatcher.io)
}

/**
 * Follows the same Loading-then-one-result pattern as syncItems, but uses NetworkRequest states.
 * An HTTP failure becomes ErrorResult with the status code and a server error code, and every
 * other exception becomes FailedResult(true, null, null).
 */
override suspend fun uploadMetadata(appInfo: AppInfo2): Flow<NetworkRequest<*>> {
    return flow<NetworkRequest<*>> {
        emit(LoadingResult)
        emit(
            kotlin.runCatching {
                SuccessResult(
                    // the first parameter keeps its default value
                    coreApiService.configuration(
                        platform = appInfo.platform,
                        appPackage = appInfo.appPackage,
                        versionNumber = appInfo.versionNumber
                    )
                )
            }.getOrElse {
                // Every caught exception is printed before it is mapped, whatever its type.
                it.printStackTrace()
                if (it is HttpException) {
                    ErrorResult(
                        it.code(),
                        it.response()?.errorBody()?.string()
                            ?.let { jsonString ->
                                runCatching {
                                    jsonParser.parse<ErrorDto>(
                                        jsonString,
                                        JsonParser.TypeRef.OfClass(ErrorDto::class.java)
                                    )?.errorCode
                                }.getOrNull()
                            }
                    )
                } else {
                    FailedResult(true, null, null)
                }
            }
        )
    }.map {
        // Both the loading state and the final state pass through prepareRequest.
        appConfigMapper.prepareRequest(it)
    }.flowOn(dispatcher.io)
}

/**
 * The path is sent as contentType, and the application id comes from applicationConfiguration
 * rather than from the caller. On success only the response's description string is kept.
 */
override suspend fun deleteItem(path: String): Flow<NetworkRequest<String>> {
    return flow<NetworkRequest<String>> {
        emit(LoadingResult)
        emit(
            kotlin.runCatching {
                SuccessResult(
                    // the first parameter keeps its default value
                    coreApiService.webpage(
                        appIdentifier = applicationConfiguration.applicationInfo.applicationId,
                        contentType = path
                    ).description
                )
            }.getOrElse {
                // The error handling matches uploadMetadata, including the parsing of the server
                // error code from the HTTP error body.
                it.printStackTrace()
                if (it is HttpException) {
                    ErrorResult(
                        it.code(),
                        it.response()?.errorBody()?.string()
                            ?.let { json ->
                                runCatching {
                                    jsonParser.parse<ErrorDto>(
                                        json,
                                        JsonParser.TypeRef.OfClass(ErrorDto::class.java)
                                    )?.errorCode
                                }.getOrNull()
                            }
                    )
                } else {
                    FailedResult(true, null, null)
                }
            }
        )
    }.map {
        // Because of type erasure, this cast does not check the type argument at runtime. A value
        // that is not a String would only fail later, where a String is read from the result.
        @Suppress("UNCHECKED_CAST")
        (appConfigMapper.finalizeRequest(it) as NetworkRequest<String>)
    }.flowOn(dispatcher.io)
}

/**
 * Maps errors exactly like syncItems: HTTP errors keep the status code and the exception, and
 * everything else becomes Failure(true, null, null). Results go through feedbackMapper.applyConfig
 * instead.
 */
override suspend fun resolveConflict(
    feedback: FeedbackInfo
): Flow<Result2> {
    return flow<Result2> {
        emit(Result2.Loading)
        emit(
            kotlin.runCatching {
                // The arguments are positional, so their order must match submitFeedback's
                // parameter list. A null details value is sent as an empty string.
                Result2.Success(
                    coreApiService.submitFeedback(
                        feedback.id,
                        feedback.email,
                        feedback.appIdentifier,
                        feedback.operatingSystem,
                        feedback.phoneModel,
                        feedback.osVersion,
                        feedback.tag,
                        feedback.details.orEmpty(),
                        feedback.scenario
                    )
                )
            }.getOrElse {
                when (it) {
                    is HttpException -> {
                        Result2.Failure(
                            false,
                            it.code(),
                            it
                        )
                    }
                    is IOException -> {
                        Result2.Failure(true, null, null)
                    }
                    else -> {
                        Result2.Failure(true, null, null)
                    }
                }
            }
        )
    }.map {
        // This runs on dispatcher.io along with the request, because it sits upstream of flowOn.
        feedbackMapper.applyConfig(it)
    }.flowOn(dispatcher.io)
}
}
