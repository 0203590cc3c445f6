/*
 * Retrofit interface with three GET calls to the app server. Two of them share the activation-code
 * script, which tells apart a request for a code (qr_code) and a verification (activation_code) by
 * the query parameter.
 */
package com.zalrozo.migration.api

import com.zalrozo.migration.capabilities.time.TimeEstimationResponse
import com.zalrozo.migration.connection.activationCode.data.local.ActivationCodeRequestDto
import com.zalrozo.migration.connection.activationCode.data.local.VerificationCodeDto

import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    @GET("appserver/api/T/connection_activation_codes.php")
    suspend fun requestActivationCode(
        @Query("qr_code") qrCode: String
    ): ActivationCodeRequestDto

    /**
     * The capability list is passed as one string, so its format is set entirely by the caller.
     */
    @GET("appserver/api/T/transfer_estimation.php")
    suspend fun getTransferEstimation(
        @Query("sender_device") senderDevice: String,
        @Query("receiver_device") receiverDevice: String,
        @Query("capability_list") capabilityList: String
    ): TimeEstimationResponse

    @GET("appserver/api/T/connection_activation_codes.php")
    suspend fun verifyActivationCode(
        @Query("activation_code") activationCode: String
    ): VerificationCodeDto
}
