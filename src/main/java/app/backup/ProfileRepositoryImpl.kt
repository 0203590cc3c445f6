package app.backup

import com.zalrozo.beam.core.data.network.api.ProfileApiService
import com.zalrozo.beam.core.data.network.dto.ErrorDto
import com.zalrozo.common.util.NetworkRequest
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException
import json.JsonParser

class ProfileRepositoryImpl(private val profileApiService: ProfileApiService) {

    /**
     * Emits Loading, then exactly one outcome: SuccessResult, ErrorResult for HTTP failures, or
     * FailedResult for any other throwable.
     */
    private suspend fun FlowCollector<NetworkRequest>.
            fetchProfile(jsonParser: JsonParser, token:String) {

        emit(NetworkRequest.Loading)
        val result = try {
            val response = profileApiService.loginWithToken(

                 accessToken =          token)


            NetworkRequest.SuccessResult((response))
        } catch (e: Throwable) {
            e.printStackTrace()
            // Only an HttpException carries a status code and error body; every other failure
            // becomes FailedResult(true).
            if (e is HttpException) {
                // An unparsable error body yields no error code
                val errorMessage =
                    e.response()?.errorBody()?.string()?.let {
                        runCatching {
                            jsonParser.fromJson<ErrorDto>(it, JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java))?.errorCode
                        }.getOrNull()
                    }
                NetworkRequest.ErrorResult(e.code(), errorMessage)
            } else {
                NetworkRequest.FailedResult(true)
            }
        }
        // Emitting after the try keeps exceptions thrown by the collector from being reported as
        // request failures.
        emit(result)
    }

    /**
     * Same emission sequence and error mapping as fetchProfile.
     */
    private suspend fun FlowCollector<NetworkRequest>.
            updateProfile(jsonParser: JsonParser, userId:String, token:String) {

        emit(NetworkRequest.Loading)
        val result = try {
            val response =
                profileApiService.logout2(
                        id = userId,  accessToken = token)


            NetworkRequest.SuccessResult((response))
        } catch (e: Throwable) {
            e.printStackTrace()
            if (e is HttpException) {
                // An unparsable error body yields no error code
                val errorMessage =
                    e.response()?.errorBody()?.string()?.let {
                        runCatching {
                            jsonParser.fromJson<ErrorDto>(it, JsonParser.JsonTypeSpec.ClassTypeInfo(ErrorDto::class.java))?.errorCode
                        }.getOrNull()
                    }
                NetworkRequest.ErrorResult(e.code(), errorMessage)
            } else {
                NetworkRequest.FailedResult(true)
            }
        }
        emit(result)
    }

}
