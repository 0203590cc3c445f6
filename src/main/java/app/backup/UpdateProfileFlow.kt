/*
 * Sends a profile update and reports it to a collector, first as a loading state and then as one
 * success, HTTP error or failure result. Without a file, it calls updateProfile2 with the two
 * values only. With a file, the file is uploaded as a multipart part named profile_img, together
 * with the same values and the file's name. Failures are sorted the same way as in the verify
 * flow: HTTP errors keep their status and body code, and anything else becomes a generic failure.
 */
package app.backup

import app.upload.RequestBodyFactory
import com.zalrozo.common.util.NetworkRequest
import okhttp3.RequestBody
import okhttp3.MultipartBody
import java.io.File
import kotlinx.coroutines.flow.FlowCollector as g_2
import retrofit2.HttpException
import json.JsonParser

class UpdateProfileFlow(
    private val jsonParser: JsonParser,
    private val file: File?,
    private val repository: ProfileRepositoryImpl,
    private val value1: String,
    private val value2: String
) {
    suspend operator fun invoke(collector: g_2<Any?>) {
        collector.emit(NetworkRequest.LoadingResult)
        val errorCodeParser = ErrorCodeParser(collector, jsonParser)

        val result = try {
            // A null file is the only case that takes the plain path, so an empty file still goes
            // through the multipart upload.
            if (file == null) {
            val response =
                repository.profileApiService.updateProfile2(value1 = value1, value2 = value2)
            NetworkRequest.SuccessResult<Any?>(response)
        } else {

            // The part is labelled application/octet-stream whatever the file's extension, so
            // every image format takes the same path.
            val requestFile: RequestBody =
                RequestBodyFactory.create(file, "application/octet-stream")

            // MultipartBody.Part is used to send also the actual file name
            val body = MultipartBody.Part.createFormData("profile_img", file.name, requestFile)

            val response = repository.profileApiService.updateProfileWithFile(
                value1 = value1,
                value2 = value2,
                fileName = file.name,
                image = body
            )
            NetworkRequest.SuccessResult<Any?>(response)
        }
        } catch (e: Throwable) {
            e.printStackTrace()
            if (e is HttpException) {
                NetworkRequest.ErrorResult<Any?>(
                    e.code(),
                    errorCodeParser.parseErrorCode(e.response()?.errorBody()?.string())
                )
            } else {
                NetworkRequest.FailedResult<Any?>(true, null, null)
            }
        }
        collector.emit(result)
    }


}
