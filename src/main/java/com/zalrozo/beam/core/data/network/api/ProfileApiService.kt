/*
 * Declares the Retrofit calls for signing in and out, registration, email verification, password
 * reset, profile edits, subscription linking and storage quota accounting. Calls that act for a
 * signed-in user send access_token as a header. Sign-up, verification and reset send email and
 * code values as query parameters. The subscription and storage methods have no default address,
 * so the caller passes the URL. consumeStorageStartTransfer and consumeStorageTransferCompleted
 * take the same user, platform, version, status and storage_consumed values, and only the
 * completion call also takes sessionId.
 */
package com.zalrozo.beam.core.data.network.api

import com.zalrozo.beam.core.data.network.dto.SignInDto
import com.zalrozo.beam.core.data.network.dto.SignUpDto
import com.zalrozo.beam.core.data.network.dto.VerificationDto
import com.zalrozo.beam.core.data.network.dto.profile.storage.AddInAppStorageDto
import com.zalrozo.beam.core.data.network.dto.profile.storage.CheckAvailableSizeDto
import com.zalrozo.beam.core.data.network.dto.profile.storage.LinkSubscriptionDto
import com.zalrozo.beam.core.data.network.dto.profile.storage.LogoutDto
import com.zalrozo.beam.core.data.network.dto.profile.storage.StorageConsumeTransferCompletedDto
import com.zalrozo.beam.core.data.network.dto.profile.storage.StorageConsumeTransferStartDto
import okhttp3.MultipartBody
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

interface ProfileApiService {

    @POST
    suspend fun logout(
        @Url url: String = "https://main-api.example/ProfileIAPSubs/v2/logout.php",
        @Query("user_info_id") userInfoId: String,
        @Query("device_id") deviceId: String,
    ): LogoutDto

    /**
     * This login overload sends the email and password as query values over GET.
     */
    @GET
    suspend fun login(
        @Url url: String = "https://main-api.example/st_backup_restore/v3/login.php",
        @Query("email_address") email: String,
        @Query("password") password: String,
    ): SignInDto

    /**
     * This overload uses the same address but POSTs only the access_token header. Kotlin tells the
     * two apart by their parameters.
     */
    @POST
    suspend fun login(
        @Url url: String = "https://main-api.example/st_backup_restore/v3/login.php",
        @Header("access_token") accessToken: String,
    ): SignInDto

    /**
     * A DELETE carrying only the header; the reply is read as VerificationDto, as for several
     * other account calls.
     */
    @DELETE
    suspend fun deleteProfile(
        @Url url: String = "https://main-api.example/st_backup_restore/v1/request_account_deletion.php",
        @Header("access_token") accessToken: String,
    ): VerificationDto

    @POST
    suspend fun signUp(
        @Url url: String = "https://main-api.example/st_backup_restore/v3/registration.php",
        @Query("full_name") name: String,
        @Query("email_address") email: String,
        @Query("password") password: String,
    ): SignUpDto

    /**
     * requestType is sent as code_type. This shares its address with verify, which uses GET to
     * submit the received code.
     */
    @POST
    suspend fun sendVerificationCode(
        @Url url: String = "https://main-api.example/st_backup_restore/v1/user_verification.php",
        @Query("email_address") email: String,
        @Query("code_type") requestType: String,
    ): VerificationDto

    @GET
    suspend fun verify(
        @Url url: String = "https://main-api.example/st_backup_restore/v1/user_verification.php",
        @Query("verification_code") activationCode: String,
        @Query("email_address") email: String,
    ): VerificationDto

    /**
     * The new password and reset_code go together as query values.
     */
    @POST
    suspend fun updatePassword(
        @Url url: String = "https://main-api.example/st_backup_restore/v1/forget_password.php",
        @Query("email_address") email: String,
        @Query("password") password: String,
        @Query("reset_code") resetCode: String,
    ): VerificationDto

    /**
     * This overload changes only the name, with no file.
     */
    @POST
    suspend fun updateProfile(
        @Url url: String = "https://main-api.example/st_backup_restore/v1/profile_update.php",
        @Header("access_token") accessToken: String,
        @Query("full_name") name: String,
    ): VerificationDto

    /**
     * The multipart overload adds a file part and its file_name query value. The name still
     * travels as a query parameter, not as a part.
     */
    @Multipart
    @POST
    suspend fun updateProfile(
        @Url url: String = "https://main-api.example/st_backup_restore/v1/profile_update.php",
        @Header("access_token") accessToken: String,
        @Query("full_name") name: String,
        @Query("file_name") fileName: String,
        @Part filePart: MultipartBody.Part,
    ): VerificationDto

    @POST
    suspend fun linkSubscription(
        @Url url: String,
        @Query("user_info_id") userInfoId: String,
        @Query("subscription_id") subscriptionId: String,
        @Query("device_id") deviceId: String,
    ): LinkSubscriptionDto

    /**
     * storage_consumed is a Long, so sizes beyond the Int range can be sent.
     */
    @POST
    suspend fun consumeStorageStartTransfer(
        @Url url: String,
        @Query("user_info_id") userInfoId: String,
        @Query("app_platform") appPlatform: String,
        @Query("app_version") appVersion: String,
        @Query("status") status: String,
        @Query("device_info") deviceInfo: String,
        @Query("storage_consumed") storageConsumed: Long,
    ): StorageConsumeTransferStartDto


    /**
     * The completion call adds sessionId, also a Long, to the same values the start call sends.
     */
    @POST
    suspend fun consumeStorageTransferCompleted(
        @Url url: String,
        @Query("user_info_id") userInfoId: String,
        @Query("app_platform") appPlatform: String,
        @Query("app_version") appVersion: String,
        @Query("status") status: String,
        @Query("session_id") sessionId: Long,
        @Query("storage_consumed") storageConsumed: Long,
    ): StorageConsumeTransferCompletedDto

    /**
     * The caller supplies the address. The user and subscription ids are the only inputs.
     */
    @POST
    suspend fun checkAvailableSize(
        @Url url: String,
        @Query("user_info_id") userInfoId: String,
        @Query("subscription_id") subscriptionId: String,
    ): CheckAvailableSizeDto

    /**
     * The Kotlin parameter data is sent under the query name space_purchased, as a Long.
     */
    @POST
    suspend fun inAppDataPurchased(
        @Url url: String,
        @Query("user_info_id") userInfoId: String,
        @Query("purchased_from") purchasedFrom: String,
        @Query("payment_method") paymentMethod: String,
        @Query("transaction_id") transactionId: String,
        @Query("space_purchased") data: Long,
    ): AddInAppStorageDto
}
