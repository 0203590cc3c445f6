/*
 * Wraps each account call of ProfileApiService in a flow that first emits
 * NetworkRequest.LoadingResult and then one result. A returned response becomes SuccessResult. An
 * HttpException becomes ErrorResult, holding the HTTP code and the errorCode that getErrorCode
 * reads from the error body. Any other throwable becomes FailedResult(true, null, null). Both
 * emitted values then pass through the RequestDecorator method picked for that call, and
 * flowOn(dispatcher.io) runs the request and that mapping off the collector's dispatcher. The
 * methods share only the injected dependencies, so they can be called in any order.
 */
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
import com.zalrozo.common.util.NetworkRequest.Error as ErrorResult
import com.zalrozo.common.util.NetworkRequest.Failed as FailedResult
import com.zalrozo.common.util.NetworkRequest.Success as SuccessResult
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException

/**
 * Adapts ProfileApiService calls to AccountApi. Every method returns a cold flow, so no request
 * runs until the flow is collected, and each new collection sends the request again. The result
 * is emitted after the call's runCatching, so an exception thrown by the collector is not
 * reported as a failed request.
 */
class ProfileRepositoryImpl(
    internal val profileApiService: ProfileApiService,
    private val profileInfoMapper: RequestDecorator,
    private val dispatcher: DispatcherProvider,
    private val jsonParser: JsonParser,
    private val applicationConfiguration: AppConfiguration,
    private val deviceInfoProvider: DeviceInfoProvider,
) : AccountApi {

    /**
     * Verifies the account by sending the activation code with the email. The map sits before
     * flowOn, so addTimestamp also runs on dispatcher.io, and it sees LoadingResult as well as the
     * result.
     */
    override suspend fun createAccount(activationCode: String, email: String): Flow<NetworkRequest<*>> = flow<NetworkRequest<*>> {
        emit(NetworkRequest.LoadingResult)
        val result: NetworkRequest<*> = runCatching {
            val response = profileApiService.verify(
                activationCode = activationCode,
                email = email
            )
            SuccessResult(response)
        }.getOrElse { throwable ->
            throwable.printStackTrace()
            // Only HttpException carries a status and a body. Network and parsing failures, and
            // any other throwable, fall to the else branch with no code.
            when (throwable) {
                is HttpException -> {
                    // Either null step leaves errorBody null, and getErrorCode then returns null.
                    // OkHttp's string() consumes the body, so it can be read only once here.
                    val errorBody = throwable.response()?.errorBody()?.string()
                    // For example, a 401 whose body parses to errorCode 1002 gives
                    // ErrorResult(httpError = 401, serverError = 1002). An unparsable body gives
                    // serverError = null.
                    ErrorResult(
                        httpError = throwable.code(),
                        serverError = getErrorCode(errorBody)
                    )
                }
                else -> FailedResult(true, null, null)
            }
        }
        // Collectors therefore see exactly two values per collection, LoadingResult and then this
        // result, each already mapped.
        emit(result)
    }.map(profileInfoMapper::addTimestamp).flowOn(dispatcher.io)

    /**
     * Logs in with email and password, and maps both values through addAuthHeader.
     */
    override suspend fun login(email: String, password: String): Flow<NetworkRequest<*>> = flow<NetworkRequest<*>> {
        emit(NetworkRequest.LoadingResult)
        val result: NetworkRequest<*> = runCatching {
            val response = profileApiService.login(
                email = email,
                password = password
            )
            SuccessResult(response)
        }.getOrElse { throwable ->
            throwable.printStackTrace()
            when (throwable) {
                is HttpException -> {
                    val errorBody = throwable.response()?.errorBody()?.string()
                    ErrorResult(
                        httpError = throwable.code(),
                        serverError = getErrorCode(errorBody)
                    )
                }
                else -> FailedResult(true, null, null)
            }
        }
        emit(result)
    }.map(profileInfoMapper::addAuthHeader).flowOn(dispatcher.io)

    /**
     * Uses the login overload that takes only the access token, and maps through addAuthHeader,
     * the same as login.
     */
    override suspend fun fetchProfile(token: String): Flow<NetworkRequest<*>> = flow<NetworkRequest<*>> {
        emit(NetworkRequest.LoadingResult)
        val result: NetworkRequest<*> = runCatching {
            val response = profileApiService.login(
                accessToken = token
            )
            SuccessResult(response)
        }.getOrElse { throwable ->
            throwable.printStackTrace()
            when (throwable) {
                is HttpException -> {
                    val errorBody = throwable.response()?.errorBody()?.string()
                    ErrorResult(
                        httpError = throwable.code(),
                        serverError = getErrorCode(errorBody)
                    )
                }
                else -> FailedResult(true, null, null)
            }
        }
        emit(result)
    }.map(profileInfoMapper::addAuthHeader).flowOn(dispatcher.io)

    /**
     * The sign-up: update's name, email and password are sent; its code and userId are not read.
     */
    override suspend fun syncAccount(update: AccountUpdate): Flow<NetworkRequest<*>> = flow<NetworkRequest<*>> {
        emit(NetworkRequest.LoadingResult)
        val result: NetworkRequest<*> = runCatching {
            // Maps each value through addDeviceInfo, the only method here that uses it.
            val response = profileApiService.signUp(
                name = update.name,
                email = update.email,
                password = update.password
            )
            SuccessResult(response)
        }.getOrElse { throwable ->
            throwable.printStackTrace()
            when (throwable) {
                is HttpException -> {
                    val errorBody = throwable.response()?.errorBody()?.string()
                    ErrorResult(
                        httpError = throwable.code(),
                        serverError = getErrorCode(errorBody)
                    )
                }
                else -> FailedResult(true, null, null)
            }
        }
        emit(result)
    }.map(profileInfoMapper::addDeviceInfo).flowOn(dispatcher.io)

    /** The password reset: the new password with the code sent to the email. */
    override suspend fun updateProfile(email: String, password: String, verificationCode: String): Flow<NetworkRequest<*>> = flow<NetworkRequest<*>> {
        emit(NetworkRequest.LoadingResult)
        val result: NetworkRequest<*> = runCatching {
            // The caller's verificationCode is passed as the service's resetCode. Its result goes
            // through addCacheControl.
            val response = profileApiService.updatePassword(
                email = email,
                password = password,
                resetCode = verificationCode
            )
            SuccessResult(response)
        }.getOrElse { throwable ->
            throwable.printStackTrace()
            when (throwable) {
                is HttpException -> {
                    val errorBody = throwable.response()?.errorBody()?.string()
                    ErrorResult(
                        httpError = throwable.code(),
                        serverError = getErrorCode(errorBody)
                    )
                    }
                else -> FailedResult(true, null, null)
            }
        }
        emit(result)
    }.map(profileInfoMapper::addCacheControl).flowOn(dispatcher.io)

    /**
     * Asks the backend to send a code to the email: the activation type says whether it is for
     * verifying the account or for resetting its password.
     */
    override suspend fun changePassword(email: String, activationType: String): Flow<NetworkRequest<*>> = flow<NetworkRequest<*>> {
        emit(NetworkRequest.LoadingResult)
        val result: NetworkRequest<*> = runCatching {
            // activationType is passed through unchecked as requestType, so any value the backend
            // rejects comes back as an ErrorResult.
            val response = profileApiService.sendVerificationCode(
                email = email,
                requestType = activationType
            )
            SuccessResult(response)
        }.getOrElse { throwable ->
            throwable.printStackTrace()
            when (throwable) {
                is HttpException -> {
                    val errorBody = throwable.response()?.errorBody()?.string()
                    ErrorResult(
                        httpError = throwable.code(),
                        serverError = getErrorCode(errorBody)
                    )
                }
                else -> FailedResult(true, null, null)
            }
        }
        emit(result)
    }.map(profileInfoMapper::addCommonHeaders).flowOn(dispatcher.io)

    /** The profile update: the name, and the picture when there is one. */
    override suspend fun uploadAvatar(token: String, name: String, file: File?): Flow<NetworkRequest<*>> = flow<NetworkRequest<*>> {
        emit(NetworkRequest.LoadingResult)
        val result: NetworkRequest<*> = runCatching {
            // With no file, only the token and name are sent, and the request is not multipart.
            val response = if (file == null) {
                profileApiService.updateProfile(accessToken = token, name = name)
            } else {
                // The file is not read here. asRequestBody streams it when the request is written,
                // so a missing or unreadable file fails during the call as a non-HTTP error and
                // becomes FailedResult.
                val filePart = file.asRequestBody("image/*".toMediaTypeOrNull())
                // The part is sent under the form field "file" with the file's own name, which is
                // also passed separately as fileName.
                profileApiService.updateProfile(
                    accessToken = token,
                    name = name,
                    fileName = file.name,
                    filePart = MultipartBody.Part.createFormData("file", file.name, filePart)
                )
            }
            SuccessResult(response)
        }.getOrElse { throwable ->
            throwable.printStackTrace()
            when (throwable) {
                is HttpException -> {
                    val errorBody = throwable.response()?.errorBody()?.string()
                    ErrorResult(
                        httpError = throwable.code(),
                        serverError = getErrorCode(errorBody)
                    )
                }
                else -> FailedResult(true, null, null)
            }
        }
        emit(result)
    }.map(profileInfoMapper::addCacheControl).flowOn(dispatcher.io)

    /**
     * The logout of this device. Unlike the other methods, this one is not suspend. The outer flow
     * forwards the inner flow's LoadingResult and result unchanged. Each value then goes through
     * addLocale, the logout's mapping, instead of addCacheControl.
     */
    override fun observeStatus(userId: String, deviceId: String): Flow<NetworkRequest<*>> = flow<NetworkRequest<*>> {
        // Forwards every state of the status request to the outer flow.
        emitAll(flow<NetworkRequest<*>> {
            emit(NetworkRequest.LoadingResult)
            val result: NetworkRequest<*> = runCatching {
                // Building the flow starts nothing because observeStatus is not suspend. The
                // logout with userId as userInfoId runs only when the outer flow is collected.
                val response = profileApiService.logout(
                    userInfoId = userId,
                    deviceId = deviceId
                )
                SuccessResult(response)
            }.getOrElse { throwable ->
                throwable.printStackTrace()
                when (throwable) {
                    is HttpException -> {
                        val errorBody = throwable.response()?.errorBody()?.string()
                        ErrorResult(
                            httpError = throwable.code(),
                            serverError = getErrorCode(errorBody)
                        )
                    }
                    else -> FailedResult(true, null, null)
                }
            }
            emit(result)
        })
    }.map(profileInfoMapper::addLocale).flowOn(dispatcher.io)

    override suspend fun deleteAccount(token: String): Flow<NetworkRequest<*>> = flow<NetworkRequest<*>> {
        emit(NetworkRequest.LoadingResult)
        val result: NetworkRequest<*> = runCatching {
            // Deletes the profile that the access token identifies. Like updateProfile and
            // uploadAvatar, it maps through addCacheControl.
            val response = profileApiService.deleteProfile(
                accessToken = token
            )
            SuccessResult(response)
        }.getOrElse { throwable ->
            throwable.printStackTrace()
            when (throwable) {
                is HttpException -> {
                    val errorBody = throwable.response()?.errorBody()?.string()
                    ErrorResult(
                        httpError = throwable.code(),
                        serverError = getErrorCode(errorBody)
                    )
                }
                else -> FailedResult(true, null, null)
            }
        }
        emit(result)
    }.map(profileInfoMapper::addCacheControl).flowOn(dispatcher.io)

    // Reads the service error code from an error body; null when absent or unparsable.
    private fun getErrorCode(errorBody: String?): Int? {
        // This covers both a missing HTTP response and a response without an error body.
        if (errorBody == null) {
            return null
        }
        return runCatching {
            // A parse exception is caught and a null parse result short-circuits through ?., so
            // either way the method returns null instead of throwing.
            jsonParser.fromJson<ErrorDto>(errorBody, JsonParser.TypeRef.OfClass(ErrorDto::class.java))?.errorCode
        }.getOrNull()
    }

    /**
     * Declares no members, so nothing in the repository depends on shared static state.
     */
    companion object

}
