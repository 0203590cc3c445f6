/*
 * Declares the Retrofit endpoints for device registration and listing, backup upload, and pairing
 * and messaging with a desktop client, each as a suspend function. Every method takes its address
 * through @Url, which replaces the base URL for that call. Most give it a default, so callers pass
 * only the header, query, field or body values. checkReceiverStatus,
 * shareActivationCodeWithDesktop and sendHashesToDesktop have no default, so the caller must
 * supply the full address. Body objects and the returned DTOs pass through the converter
 * configured on the Retrofit instance.
 */
package com.zalrozo.beam.core.data.network.api

import com.zalrozo.beam.core.api.model.desktop.CheckReceiverStatusData
import com.zalrozo.beam.core.api.model.desktop.NotifyDesktopData
import com.zalrozo.beam.core.api.model.desktop.SendHashesToDesktopData
import com.zalrozo.beam.core.data.network.dto.BackupDto
import com.zalrozo.beam.core.data.network.dto.DeleteDeviceDto
import com.zalrozo.beam.core.data.network.dto.DeviceResponseDTO
import com.zalrozo.beam.core.data.network.dto.desktop.CheckDeviceInfoDesktopDto
import com.zalrozo.beam.core.data.network.dto.desktop.CheckReceiverStatusDto
import com.zalrozo.beam.core.data.network.dto.desktop.CreateChannelDesktopDto
import com.zalrozo.beam.core.data.network.dto.desktop.NotifyDesktopDto
import com.zalrozo.beam.core.data.network.dto.desktop.PairWithDesktopDto
import com.zalrozo.beam.core.data.network.dto.desktop.PublishDto
import com.zalrozo.beam.core.data.network.dto.desktop.SendHashesToDesktopDto
import com.zalrozo.beam.core.data.network.dto.desktop.ShareActivationCodeWithDesktopDto
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

interface BackupApiService {

    /**
     * The caller chooses the endpoint, and data is serialized as the request body.
     */
    @POST
    suspend fun checkReceiverStatus(
        @Url url: String,
        @Body data: CheckReceiverStatusData
    ): CheckReceiverStatusDto


    /**
     * Both identifiers travel as URL query parameters on a POST that has no body.
     */
    @POST
    suspend fun createChannel(
        @Url url: String = "https://relay-api.example/google_pub_sub/create_channel.php",
        @Query("device_id") windowsDeviceId: String,
        @Query("secret_key") secretKey: String,
    ): CreateChannelDesktopDto

    @Multipart
    @POST
    suspend fun uploadBackup(
        @Url url: String = "https://main-api.example/st_backup_restore/v1/backup_capability.php",
        @Header("access_token") accessToken: String,
        @Query("module") module: String,
        @Query("count") count: Int,
        @Query("device_key") deviceKey: Int,
        @Part filePart: MultipartBody.Part,
    ): BackupDto

    @FormUrlEncoded
    @POST
    suspend fun publish(
        @Url url: String = "https://relay-api.example/google_pub_sub/publish_new.php",
        @Field("topic_id") topicId: String,
        @Field("sender_id") senderId: String,
        @Field("payload") payload: String,
    ): PublishDto

    /**
     * Returns the raw ResponseBody, leaving parsing to the caller, who must also close it.
     */
    @POST
    suspend fun pull(
        @Url url: String = "https://relay-api.example/google_pub_sub/pull.php",
        @Query("subscription_id") subscriptionId: String,
    ): ResponseBody

    /**
     * devicesList, addDevice and deleteDevice share one default address and differ by HTTP method:
     * GET lists devices for a platform, POST adds one from its model, id, OS version and name, and
     * DELETE removes one by deviceKey.
     */
    @GET
    suspend fun devicesList(
        @Url url: String = "https://main-api.example/st_backup_restore/v1/device_management.php",
        @Header("access_token") accessToken: String,
        @Query("app_platform") appPlatform: String,
    ): DeviceResponseDTO

    @POST
    suspend fun addDevice(
        @Url url: String = "https://main-api.example/st_backup_restore/v1/device_management.php",
        @Header("access_token") accessToken: String,
        @Query("model") model: String,
        @Query("device_id") deviceId: String,
        @Query("os_version") osVersion: String,
        @Query("device_name") deviceName: String,
        @Query("app_platform") appPlatform: String,
    ): DeviceResponseDTO

    @DELETE
    suspend fun deleteDevice(
        @Url url: String = "https://main-api.example/st_backup_restore/v1/device_management.php",
        @Header("access_token") accessToken: String,
        @Query("device_key") deviceKey: Int,
    ): DeleteDeviceDto

    /**
     * isSender is an Int query value rather than a Boolean, so the caller passes a number.
     */
    @GET
    suspend fun pairWithDesktop(
        @Url url: String = "https://relay-api.example/st_win_app/api/v1/device/device_pairing.php",
        @Query("is_sender") isSender: Int,
        @Query("activation_code") activationCode: String,
        @Query("sender_id") senderId: String,
        @Query("qr_code") qrCode: String,
    ): PairWithDesktopDto

    @GET
    suspend fun wbDeviceInfo(
        @Url url: String = "https://relay-api.example/st_win_app/api/v1/device/device_info.php",
        @Query("secret_token") secretToken: String,
    ): CheckDeviceInfoDesktopDto

    /**
     * This is the only desktop call here that combines a default address with a JSON body.
     */
    @POST
    suspend fun notifyDesktop(
        @Url url: String = "https://relay-api.example/api/api/notify",
        @Body data: NotifyDesktopData,
    ): NotifyDesktopDto

    /**
     * These query names are camelCase, deviceId and activationCode, unlike the snake_case names
     * used elsewhere in this interface.
     */
    @POST
    suspend fun shareActivationCodeWithDesktop(
        @Url url: String,
        @Query("deviceId") deviceId: String,
        @Query("activationCode") activationCode: String,
    ): ShareActivationCodeWithDesktopDto

    /**
     * The caller supplies the address; the hashes travel in the serialized body.
     */
    @POST
    suspend fun sendHashesToDesktop(
        @Url url: String,
        @Body data: SendHashesToDesktopData,
    ): SendHashesToDesktopDto
}
