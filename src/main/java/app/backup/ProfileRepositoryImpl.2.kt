package app.backup

import app.account.AccountUpdate
import com.zalrozo.beam.core.data.network.api.ProfileApiService
import com.zalrozo.beam.core.data.network.dto.ErrorDto
import com.zalrozo.common.util.NetworkRequest
import json.JsonParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException

class ProfileRepositoryImpl(
    jsonParser: JsonParser,
    profileApiService: ProfileApiService,
    profileInfoMapper: ProfileInfoMapper
) : ProfileRepository {
    /**
     * Emits exactly two values per collection: Loading, then one Success, Error or Failed result
     * for the password update.
     */
    internal class FetchProfileDetailFlow(
        private val jsonParser: JsonParser,
        private val repository: ProfileRepositoryImpl,
        private val oldPassword: String,
        private val newPassword: String,
        private val code: String
    ) {

        suspend fun collect(collector: FlowCollector<NetworkRequest<UpdatePasswordResponse>>) {
            // Loading is always emitted first, so a collector sees it before either the success or
            // the error value.
            collector.emit(NetworkRequest.LoadingResult)

            collector.emit(
                try {
                    repository.profileApiService.run {
                        updatePassword2(
                            oldPassword = oldPassword,
                            newPassword = newPassword,
                            code = code
                        )
                    }.let {
                        NetworkRequest.SuccessResult(it)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()

                    // Only HTTP errors carry a status code and a response body. Every other
                    // failure is reported as a FailedResult without a code.
                    if (throwable is HttpException) {
                        NetworkRequest.ErrorResult(
                            errorCode = throwable.code(),
                            errorCodes = ErrorBodyCodeParser(collector, jsonParser).invoke(
                                throwable.response()?.errorBody()?.string()
                            )
                        )
                    } else {
                        NetworkRequest.FailedResult<UpdatePasswordResponse>(true, null, null)
                    }
                }
            )

        }


        /**
         * Maps a raw error body to ErrorDto.errorCode. The result is null when the body is null,
         * fails to parse, is not an ErrorDto, or has no code, so the status code still gets
         * through.
         */
        private class ErrorBodyCodeParser(
            private val collector: FlowCollector<*>,
            private val jsonParser: JsonParser,
        ) : (String?) -> Int? {

            override fun invoke(errorBody: String?): Int? {
                return errorBody?.let {
                    // A malformed error body must not replace the HTTP error with a parse
                    // exception, so parse failures turn into null.
                    runCatching {
                        jsonParser.parse(
                            it,
                            JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java)
                        ) as? ErrorDto
                    }.getOrNull()?.errorCode

                }
            }

        }

    }


    /**
     * Passes every upstream value through profileInfoMapper.map, one at a time and in order.
     * Collecting this flow collects upstream again.
     */
    internal class RequestMappingFlow2(
        private val upstream: Flow<NetworkRequest<*>>,
        private val repository: ProfileRepositoryImpl,
    ) : Flow<NetworkRequest<*>> {

        override suspend fun collect(collector: FlowCollector<NetworkRequest<*>>) {
            upstream.collect(
                RequestMappingCollector(collector, repository)
            )
        }

        private class RequestMappingCollector(
            private val downstream: FlowCollector<NetworkRequest<*>>,
            private val repository: ProfileRepositoryImpl,
        ) : FlowCollector<NetworkRequest<*>> {

            /**
             * Mapping runs in the upstream's emit call, so a slow mapper holds back the upstream.
             */
            override suspend fun emit(value: NetworkRequest<*>) {
                downstream.emit(
                    repository.profileInfoMapper.map(value = value)
                )
            }

        }

    }

    /**
     * Passes every upstream value through profileInfoMapper.decode, one at a time and in order.
     * Collecting this flow collects upstream again.
     */
    internal class ResponseDecodingFlow(
        private val upstream: Flow<NetworkRequest<*>>,
        private val repository: ProfileRepositoryImpl,
    ) : Flow<NetworkRequest<*>> {

        override suspend fun collect(collector: FlowCollector<NetworkRequest<*>>) {
            upstream.collect(
                ResponseDecodingCollector(collector, repository)
            )
        }

        private class ResponseDecodingCollector(
            private val downstream: FlowCollector<NetworkRequest<*>>,
            private val repository: ProfileRepositoryImpl,
        ) : FlowCollector<NetworkRequest<*>> {

            override suspend fun emit(value: NetworkRequest<*>) {
                downstream.emit(
                    repository.profileInfoMapper.decode(value = value)
                )
            }

        }

    }


    /**
     * Same two-value sequence as the password flow, but for signUp2 using the credentials in
     * accountUpdate.
     */
    internal class FetchProfileByParamsFlow(
        private val jsonParser: JsonParser,
        private val repository: ProfileRepositoryImpl,
        private val accountUpdate: AccountUpdate,
    ) {

        suspend fun collect(collector: FlowCollector<NetworkRequest<*>>) {
            collector.emit(NetworkRequest.LoadingResult)

            collector.emit(
                try {
                    repository.profileApiService.run {
                        signUp2(
                            email = accountUpdate.email,
                            password = accountUpdate.password,
                            code = accountUpdate.code,
                        )
                    }.let {
                        NetworkRequest.SuccessResult(it)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()

                    if (throwable is HttpException) {
                        NetworkRequest.ErrorResult(
                            errorCode = throwable.code(),
                            errorCodes = ErrorCodeParser(collector, jsonParser).invoke(
                                throwable.response()?.errorBody()?.string()
                            )
                        )
                    } else {
                        NetworkRequest.FailedResult<ResponseDto>(true, null, null)
                    }
                }
            )
        }

        private class ErrorCodeParser(
            private val collector: FlowCollector<*>,
            private val jsonParser: JsonParser,
        ) : (String?) -> Int? {

            override fun invoke(errorBody: String?): Int? {
                return errorBody?.let {
                    runCatching {
                        jsonParser.parse(
                            it,
                            JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java)
                        ) as? ErrorDto
                    }.getOrNull()?.errorCode
                }
            }

        }

    }

    /**
     * Same two-value sequence, for sendVerificationCode2 with the given email and channel.
     */
    internal class FetchProfileFlow(
        private val jsonParser: JsonParser,
        private val repository: ProfileRepositoryImpl,
        private val email: String,
        private val channel: String,
    ) {

        suspend fun collect(collector: FlowCollector<NetworkRequest<*>>) {
            collector.emit(NetworkRequest.LoadingResult)

            collector.emit(
                try {
                    repository.profileApiService.run {
                        sendVerificationCode2(
                            email = email,
                            channel = channel
                        )
                    }.let {
                        NetworkRequest.SuccessResult(it)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()

                    if (throwable is HttpException) {
                        NetworkRequest.ErrorResult(
                            errorCode = throwable.code(),
                            errorCodes = ErrorCodeParser(collector, jsonParser).invoke(
                                throwable.response()?.errorBody()?.string()
                            )
                        )
                    } else {
                        NetworkRequest.FailedResult<VerificationResponse>(true, null, null)
                    }
                }
            )
        }

        private class ErrorCodeParser(
            private val collector: FlowCollector<*>,
            private val jsonParser: JsonParser,
        ) : (String?) -> Int? {

            override fun invoke(errorBody: String?): Int? {
                return errorBody?.let {
                    runCatching {
                        jsonParser.parse(
                            it,
                            JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java)
                        ) as? ErrorDto
                    }.getOrNull()?.errorCode
                }
            }

        }

    }
    /**
     * The nested classes read this through their repository reference, which Kotlin allows for
     * private members of the outer class.
     */
    private val profileApiService = profileApiService

    private val profileInfoMapper = profileInfoMapper
}
