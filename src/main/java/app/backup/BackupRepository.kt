package app.backup

import com.zalrozo.beam.core.data.network.api.BackupApiService
import com.zalrozo.beam.core.data.network.dto.ErrorDto
import com.zalrozo.common.util.NetworkRequest
import json.JsonParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException

class BackupRepository(
    private val backupRestoreMapper: BackupRestoreMapper,
    private val backupApiService: BackupApiService
) {

    class TextErrorCodeParser(
        private val collector: FlowCollector<NetworkRequest<BackupModel>>,
        private val jsonParser: JsonParser
    ) : (String?) -> Int? {
        // An error body that cannot be parsed yields no error code
        fun parseErrorCode(json: String?): Int? {
            // A null body yields null without parsing, and so does a parser that returns null or
            // throws.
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

    class BackupTextFetchFlow(
        private val repository: BackupRepository,
        private val title: String,
        private val text: String,
        private val jsonParser: JsonParser
    ) : Flow<NetworkRequest<BackupModel>> {
        override suspend fun collect(collector: FlowCollector<NetworkRequest<BackupModel>>) {
            // Loading is emitted before the request starts, so a collector always sees it first;
            // each collect repeats the request.
            collector.emit(NetworkRequest.LoadingResult)
            val errorCodeParser = TextErrorCodeParser(
                collector, jsonParser
            )
            // Any failure from the request becomes a result value here instead of propagating out
            // of collect.
            val result = try {
                NetworkRequest.SuccessResult(
                    repository.backupApiService.devicesList2(
                        title = title,
                        text = text
                    )
                )
            } catch (e: Throwable) {
                e.printStackTrace()
                if (e is HttpException) {
                    // The error body is read once as a string; with no response or body it is
                    // null, and the code falls back to null.
                    val errorBody = e.response()?.errorBody()?.string()
                    // The HTTP status is always kept, and the parsed error code may be null beside
                    // it.
                    NetworkRequest.ErrorResult(e.code(), errorCodeParser(errorBody))
                } else {
                    // Only non-HTTP failures reach this branch, so they carry no status or error
                    // code.
                    NetworkRequest.FailedResult(true, null, null)
                }
            }

            // Each collect emits exactly two values: loading, then this result.
            collector.emit(result)
        }
    }

    /**
     * Follows the same parsing rules as TextErrorCodeParser.
     */
    class ErrorCodeParser(
        private val collector: FlowCollector<NetworkRequest<BackupModel>>,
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


    class BackupPageFlow(
        private val jsonParser: JsonParser,
        private val title: String,
        private val page: Int,
        private val repository: BackupRepository
    ) : Flow<NetworkRequest<ListStringResponse>> {
        override suspend fun collect(collector: FlowCollector<NetworkRequest<ListStringResponse>>) {
            // Same order as the text flow: loading first, then one result per collect.
            collector.emit(NetworkRequest.LoadingResult)
            val errorCodeParser = PageErrorCodeParser(collector, jsonParser)
            val result = try {
                val response = repository.backupApiService.deleteDevice2(title = title, page = page)
                NetworkRequest.SuccessResult(response)
            } catch (t: Throwable) {
                t.printStackTrace()
                if (t is HttpException) {
                    val errorBody = t.response()?.errorBody()?.string()
                    // A non-JSON error body still yields an ErrorResult, with a null error code.
                    NetworkRequest.ErrorResult(t.code(), errorCodeParser(errorBody))
                } else {
                    NetworkRequest.FailedResult(true, null, null)
                }
            }
            collector.emit(result)
        }

        class PageErrorCodeParser(
            private val collector: FlowCollector<NetworkRequest<ListStringResponse>>,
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
     * Wraps upstream without buffering; each value passes through mapPrimary in order, and
     * emitting suspends upstream until downstream accepts.
     */
    class PrimaryRequestFlow(
        private val upstream: Flow<NetworkRequest<BackupModel>>,
        private val repository: BackupRepository
    ) : Flow<NetworkRequest<BackupModel>> {

        override suspend fun collect(collector: FlowCollector<NetworkRequest<BackupModel>>) {
            upstream.collect(
                PrimaryRequestCollector(
                    collector, repository
                )
            )
        }

        class PrimaryRequestCollector(
            private val downstream: FlowCollector<NetworkRequest<BackupModel>>,
            private val repository: BackupRepository
        ) : FlowCollector<NetworkRequest<BackupModel>> {

            /**
             * Every value is mapped, including loading and error results, not only successes.
             */
            override suspend fun emit(value: NetworkRequest<BackupModel>) {
                downstream.emit(repository.backupRestoreMapper.mapPrimary(value))
            }
        }
    }

    /**
     * Mirrors PrimaryRequestFlow, applying mapSecondary to each upstream value in order.
     */
    class SecondaryRequestFlow(
        private val upstream: Flow<NetworkRequest<BackupModel>>,
        private val repository: BackupRepository
    ) : Flow<NetworkRequest<BackupModel>> {

        override suspend fun collect(
            collector: FlowCollector<NetworkRequest<BackupModel>>
        ) {
            upstream.collect(
                SecondaryRequestCollector(
                    collector, repository
                )
            )
        }

        class SecondaryRequestCollector(
            private val downstream: FlowCollector<NetworkRequest<BackupModel>>,
            private val repository: BackupRepository
        ) : FlowCollector<NetworkRequest<BackupModel>> {

            override suspend fun emit(
                value: NetworkRequest<BackupModel>
            ) {
                downstream.emit(repository.backupRestoreMapper.mapSecondary(value))
            }
        }
    }

}
