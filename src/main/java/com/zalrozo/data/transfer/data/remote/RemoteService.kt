/*
 * Retrofit interface for the file-sharing backend; Retrofit generates the implementation and each
 * method is a suspend call meant to run in a coroutine. It covers several groups of calls: device
 * pairing by activation code, passing data strings over a connection id through receive and
 * transfer, multipart uploads (single, and batched with init and completion), and remote content
 * and file information keyed by channel_id. Several pairs of methods share one path and differ
 * only in HTTP method or query parameters.
 */
package com.zalrozo.data.transfer.data.remote

import com.zalrozo.data.transfer.data.model.BatchInitiateRequest
import com.zalrozo.data.transfer.data.model.BatchInitiateResponse
import com.zalrozo.data.transfer.data.model.ConnectionSenderDto
import com.zalrozo.data.transfer.data.model.ContentInformationDto
import com.zalrozo.data.transfer.data.model.DataReceivedDto
import com.zalrozo.data.transfer.data.model.DataSentDto.ResponseDto
import com.zalrozo.data.transfer.data.model.FilesInformationDto
import com.zalrozo.data.transfer.data.model.UploadCompletionRequest
import com.zalrozo.data.transfer.data.model.UploadCompletionResponse

import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface RemoteService {

    /**
     * Sends only query parameters and no body; the reply is converted to ConnectionSenderDto by
     * whichever converter the Retrofit instance was built with.
     */
    @POST("file-sharing/api/connection_activation_code.php")
    suspend fun connectionCode(
        @Query("type") type: String,
        @Query("device_name") deviceName: String,
        @Query("platform") platform: String,
        @Query("app_version") appVersion: String
    ): ConnectionSenderDto

    /**
     * Same script as connectionCode, with activation_code added; the caller gets the raw
     * ResponseBody to parse itself and must close it.
     */
    @POST("file-sharing/api/connection_activation_code.php")
    suspend fun verifyConnection(
        @Query("type") type: String,
        @Query("device_name") deviceName: String,
        @Query("platform") platform: String,
        @Query("activation_code") activationCode: String,
        @Query("app_version") appVersion: String,
    ): ResponseBody

    /**
     * receivedId is sent as the last_id query parameter alongside the connection id.
     */
    @POST("file-sharing/api/receive.php")
    suspend fun receive(
        @Query("id") connectionId: String,
        @Query("last_id") receivedId: String
    ): DataReceivedDto

    /**
     * The data string goes in the URL query rather than a request body.
     */
    @POST("file-sharing/api/transfer.php")
    suspend fun transfer(
        @Query("id") connectionId: String,
        @Query("data") data: String,
    ): ResponseDto


    @POST("file-sharing/api/transfer_fileupload_test.php")
    suspend fun upload(
        @HeaderMap headers: Map<String, String>,
        @Body body: MultipartBody
    ): ResponseBody

    /**
     * The absolute URL in the annotation overrides the Retrofit base URL; appVersion is an Int
     * here, unlike the String used elsewhere, and platform defaults to "Android".
     */
    @POST("https://api.filetransfer.example/test-amc/aws-multipart-upload/init_uploads.php")
    suspend fun initiateBatchUpload(
        @Query("channel_id") channelId: String,
        @Query("appVersion") appVersion: Int,
        @Query("platform") platform: String = "Android",
        @Body request: BatchInitiateRequest,
    ): BatchInitiateResponse


    @POST("https://api.filetransfer.example/test-amc/aws-multipart-upload/complete_multipart.php")
    suspend fun completeMultipartUpload(
        @Query("channel_id") channelId: String,
        @Query("appVersion") appVersion: Int,
        @Query("platform") platform: String = "Android",
        @Body request: UploadCompletionRequest,
    ): UploadCompletionResponse


    /**
     * Deletion is a GET with only query parameters.
     */
    @GET("file-sharing-remote/api/v1/delete_remote_file.php")
    suspend fun deleteFiles(
        @Query("channel_id") channelId: String,
        @Query("platform") platform: String,
    ): ResponseBody


    /**
     * Shares its path with metaData: this POST sends data as a query parameter and the GET below
     * reads the information back.
     */
    @POST("file-sharing-remote/api/v1/share_remote_content_info.php")
    suspend fun uploadMetaData(
        @Query("channel_id") channelId: String,
        @Query("platform") platform: String,
        @Query("data") data: String
    ): ResponseDto


    @GET("file-sharing-remote/api/v1/share_remote_content_info.php")
    suspend fun metaData(
        @Query("channel_id") channelId: String,
        @Query("platform") platform: String,
    ): ContentInformationDto


    /**
     * Unlike uploadMetaData, these fields travel in a form-urlencoded request body.
     */
    @FormUrlEncoded
    @POST("file-sharing-remote/api/v2/share_remote_files_info.php")
    suspend fun uploadFileInformation(
        @Field("channel_id") channelId: String,
        @Field("platform") platform: String,
        @Field("content_type") contentType: String,
        @Field("data") data: String,
    ): ResponseDto

    @PUT
    suspend fun directUploadChunk(
        @Url url: String,
        @Body body: RequestBody
    ): Response<Void>

    /**
     * Same path as uploadFileInformation, read with GET and selected by index.
     */
    @GET("file-sharing-remote/api/v2/share_remote_files_info.php")
    suspend fun filesInformation(
        @Query("channel_id") channelId: String,
        @Query("platform") platform: String,
        @Query("index") index: Int,
        @Query("app_version") appVersion: String,
    ): FilesInformationDto

}
