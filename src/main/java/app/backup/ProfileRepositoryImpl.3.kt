package app.backup

import app.account.AccountUpdate
import app.config3.AppConfiguration
import app.core.dispatch.DispatcherProvider
import device.DeviceInfoProvider
import app.json.JsonParser
import app.mapper.RequestDecorator
import app.storage3.AccountApi
import com.zalrozo.beam.core.data.network.api.ProfileApiService
import com.zalrozo.beam.core.data.network.dto.ErrorDto
import com.zalrozo.common.util.NetworkRequest
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException

/**
 * Adapts ProfileApiService calls to AccountApi. Every method returns a cold flow, so no request
 * runs until the flow is collected, and each new collection sends the request again.
 */
class ProfileRepositoryImpl(
    private val profileApiService: ProfileApiService,
    private val profileInfoMapper: RequestDecorator,
    private val dispatcher: DispatcherProvider,
    private val jsonParser: JsonParser,
    private val applicationConfiguration: AppConfiguration,
    private val deviceInfoProvider: DeviceInfoProvider,
) : AccountApi {

    /**
     * Emits exactly two values: LoadingResult first, then one SuccessResult, ErrorResult or
     * FailedResult. The other methods follow the same shape. The map runs on both values, and
     * flowOn moves both the request and the map onto dispatcher.io.
     */
    override suspend fun createAccount(email: String, password: String): Flow<NetworkRequest> = flow<NetworkRequest> {
        emit(NetworkRequest.LoadingResult)
        // runCatching turns any throwable from the call into a result value, so a failed request
        // never ends the flow with an error.
        val result: NetworkRequest = runCatching {
            val response = profileApiService.createAnonymous(
                email = email,
                password = password
            )
            NetworkRequest.SuccessResult(response)
        }.getOrElse { throwable ->
            throwable.printStackTrace()
            // Only HTTP failures carry a status code. Anything else, such as an I/O failure with
            // no response, becomes FailedResult with no code.
            when (throwable) {
                is HttpException -> {
                    // The error body can be read only once. It is null when there is no response
                    // or no body, and then the error code is null too.
                    val errorBody = throwable.response()?.errorBody()?.string()
                    NetworkRequest.ErrorResult(
                        statusCode = throwable.code(),
                        errorCode = getErrorCode(errorBody)
                    )
                }
                else -> NetworkRequest.FailedResult(true, null, null)
            }
        }
        emit(result)
    }.map(profileInfoMapper::addCacheControl).flowOn(dispatcher.io)

    override suspend fun login(username: String, password: String): Flow<NetworkRequest> = flow<NetworkRequest> {
        emit(NetworkRequest.LoadingResult)
        val result: NetworkRequest = runCatching {
            val response = profileApiService.loginWithPassword(
                username = username,
                password = password
            )
            NetworkRequest.SuccessResult(response)
        }.getOrElse { throwable ->
            throwable.printStackTrace()
            when (throwable) {
                is HttpException -> {
                    val errorBody = throwable.response()?.errorBody()?.string()
                    NetworkRequest.ErrorResult(
                        statusCode = throwable.code(),
                        errorCode = getErrorCode(errorBody)
                    )
                }
                else -> NetworkRequest.FailedResult(true, null, null)
            }
        }
        emit(result)
    }.map(profileInfoMapper::addCacheControl).flowOn(dispatcher.io)

    override suspend fun fetchProfile(userId: String): Flow<NetworkRequest> = flow<NetworkRequest> {
        emit(NetworkRequest.LoadingResult)
        val result: NetworkRequest = runCatching {
            val response = profileApiService.getProfile(
                userId = userId
            )
            NetworkRequest.SuccessResult(response)
        }.getOrElse { throwable ->
            throwable.printStackTrace()
            when (throwable) {
                is HttpException -> {
                    val errorBody = throwable.response()?.errorBody()?.string()
                    NetworkRequest.ErrorResult(
                        statusCode = throwable.code(),
                        errorCode = getErrorCode(errorBody)
                    )
                }
                else -> NetworkRequest.FailedResult(true, null, null)
            }
        }
        emit(result)
    }.map(profileInfoMapper::addCacheControl).flowOn(dispatcher.io)

    /**
     * Only update.userId is sent here. The other fields of update are not read.
     */
    override suspend fun syncAccount(update: AccountUpdate): Flow<NetworkRequest> = flow<NetworkRequest> {
        emit(NetworkRequest.LoadingResult)
        val result: NetworkRequest = runCatching {
            val response = profileApiService.getProfile(
                userId = update.userId
            )
            NetworkRequest.SuccessResult(response)
        }.getOrElse { throwable ->
            throwable.printStackTrace()
            when (throwable) {
                is HttpException -> {
                    val errorBody = throwable.response()?.errorBody()?.string()
                    NetworkRequest.ErrorResult(
                        statusCode = throwable.code(),
                        errorCode = getErrorCode(errorBody)
                    )
                }
                else -> NetworkRequest.FailedResult(true, null, null)
            }
        }
        emit(result)
    }.map(profileInfoMapper::addCacheControl).flowOn(dispatcher.io)

    override suspend fun updateProfile(userId: String, key: String, value: String): Flow<NetworkRequest> = flow<NetworkRequest> {
        emit(NetworkRequest.LoadingResult)
        val result: NetworkRequest = runCatching {
            val response = profileApiService.updateProfile(
                userId = userId,
                key = key,
                value = value
            )
            NetworkRequest.SuccessResult(response)
        }.getOrElse { throwable ->
            throwable.printStackTrace()
            when (throwable) {
                is HttpException -> {
                    val errorBody = throwable.response()?.errorBody()?.string()
                    NetworkRequest.ErrorResult(
                        statusCode = throwable.code(),
                        errorCode = getErrorCode(errorBody)
                    )
                }
                else -> NetworkRequest.FailedResult(true, null, null)
            }
        }
        emit(result)
    }.map(profileInfoMapper::addCacheControl).flowOn(dispatcher.io)

    /**
     * Uses the same updateProfile call with the fixed key "password", so it shares that call's
     * result and error handling.
     */
    override suspend fun changePassword(userId: String, password: String): Flow<NetworkRequest> = flow<NetworkRequest> {
        emit(NetworkRequest.LoadingResult)
        val result: NetworkRequest = runCatching {
            val response = profileApiService.updateProfile(
                userId = userId,
                key = "password",
                value = password
            )
            NetworkRequest.SuccessResult(response)
        }.getOrElse { throwable ->
            throwable.printStackTrace()
            when (throwable) {
                is HttpException -> {
                    val errorBody = throwable.response()?.errorBody()?.string()
                    NetworkRequest.ErrorResult(
                        statusCode = throwable.code(),
                        errorCode = getErrorCode(errorBody)
                    )
                }
                else -> NetworkRequest.FailedResult(true, null, null)
            }
        }
        emit(result)
    }.map(profileInfoMapper::addCacheControl).flowOn(dispatcher.io)

    override suspend fun uploadAvatar(userId: String, fileName: String, file: File): Flow<NetworkRequest> = flow<NetworkRequest> {
        emit(NetworkRequest.LoadingResult)
        val result: NetworkRequest = runCatching {
            // The body reads the file only when the request is written, not at this line. A
            // missing or unreadable file therefore fails during the call and ends as FailedResult,
            // because that failure is not an HttpException.
            val filePart = file.asRequestBody("image/*".toMediaTypeOrNull())

            val response = profileApiService.uploadAvatar(
                userId = userId,
                file = filePart,
                filename = fileName
            )
            NetworkRequest.SuccessResult(response)
        }.getOrElse { throwable ->
            throwable.printStackTrace()
            when (throwable) {
                is HttpException -> {
                    val errorBody = throwable.response()?.errorBody()?.string()
                    NetworkRequest.ErrorResult(
                        statusCode = throwable.code(),
                        errorCode = getErrorCode(errorBody)
                    )
                }
                else -> NetworkRequest.FailedResult(true, null, null)
            }
        }
        emit(result)
    }.map(profileInfoMapper::addCacheControl).flowOn(dispatcher.io)

    /**
     * Unlike the other methods, this one is not suspend. The outer flow forwards the inner flow's
     * LoadingResult and result unchanged. Each value then goes through addCacheControlInfinite
     * instead of addCacheControl.
     */
    override fun observeStatus(userInfoId: String, deviceId: String): Flow<NetworkRequest> = flow<NetworkRequest> {
        // Forwards every state of the status request to the outer flow.
        emitAll(flow<NetworkRequest> {
            emit(NetworkRequest.LoadingResult)
            val result: NetworkRequest = runCatching {
                val response = profileApiService.observeStatus(
                    userInfoId = userInfoId,
                    deviceId = deviceId
                )
                NetworkRequest.SuccessResult(response)
            }.getOrElse { throwable ->
                throwable.printStackTrace()
                when (throwable) {
                    is HttpException -> {
                        val errorBody = throwable.response()?.errorBody()?.string()
                        NetworkRequest.ErrorResult(
                            statusCode = throwable.code(),
                            errorCode = getErrorCode(errorBody)
                        )
                    }
                    else -> NetworkRequest.FailedResult(true, null, null)
                }
            }
            emit(result)
        })
    }.map(profileInfoMapper::addCacheControlInfinite).flowOn(dispatcher.io)

    override suspend fun deleteAccount(userId: String): Flow<NetworkRequest> = flow<NetworkRequest> {
        emit(NetworkRequest.LoadingResult)
        val result: NetworkRequest = runCatching {
            val response = profileApiService.deleteProfile(
                userId = userId
            )
            NetworkRequest.SuccessResult(response)
        }.getOrElse { throwable ->
            throwable.printStackTrace()
            when (throwable) {
                is HttpException -> {
                    val errorBody = throwable.response()?.errorBody()?.string()
                    NetworkRequest.ErrorResult(
                        statusCode = throwable.code(),
                        errorCode = getErrorCode(errorBody)
                    )
                }
                else -> NetworkRequest.FailedResult(true, null, null)
            }
        }
        emit(result)
    }.map(profileInfoMapper::addCacheControl).flowOn(dispatcher.io)

    // Reads the service error code from an error body; null when absent or unparsable.
    private fun getErrorCode(errorBody: String?): Int? {
        // A missing body returns before any parsing.
        if (errorBody == null) {
            return null
        }
        // Malformed JSON, a body of the wrong shape, or one without errorCode all give null
        // instead of throwing. ErrorResult keeps its status code in every case.
        return runCatching {
            jsonParser.fromJson<ErrorDto>(errorBody, JsonParser.TypeRef.OfClass(ErrorDto::class.java))?.errorCode
        }.getOrNull()
    }

    companion object

}
