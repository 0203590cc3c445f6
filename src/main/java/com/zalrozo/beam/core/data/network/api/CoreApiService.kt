/*
 * Declares the Retrofit calls for remote configuration, rendered web content, ad event logging,
 * file download and feedback submission. The methods that use @Url default to a full address. Both
 * submitFeedback overloads instead use a relative path, resolved against the Retrofit instance's
 * base URL. Kotlin picks between the two submitFeedback forms by their argument types.
 */
package com.zalrozo.beam.core.data.network.api

import com.zalrozo.beam.core.data.network.dto.ConfigurationDto
import com.zalrozo.beam.core.data.network.dto.ContentDto
import com.zalrozo.beam.core.data.network.dto.EventsResponseDto
import com.zalrozo.beam.core.data.network.dto.FeedbackResponseDto
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface CoreApiService {
    /**
     * The platform, package and version go as query parameters on a POST with no body.
     */
    @POST
    suspend fun configuration(
        @Url url: String = "https://main-api.example/AppVersionHandler/configuration.php",
        @Query("platform") platform: String,
        @Query("app_package") appPackage: String,
        @Query("version_number") versionNumber: String,
    ): ConfigurationDto

    @POST
    suspend fun webpage(
        @Url url: String = "https://main-api.example/AppVersionHandler/web_content_render.php",
        @Query("app_identifier") appIdentifier: String,
        @Query("content_type") contentType: String,
    ): ContentDto

    /**
     * All six values form one form-encoded body. events is sent under ad_logs as a single string
     * the caller has already encoded.
     */
    @FormUrlEncoded
    @POST
    suspend fun submitEvents(
        @Url url: String = "https://main-api.example/AppVersionHandler/ads_logger.php",
        @Field("unique_user_id") uniqueUserId: String,
        @Field("app_identifier") identifier: String,
        @Field("app_platform") platform: String,
        @Field("app_version") versionNumber: String,
        @Field("device_info") deviceInfo: String,
        @Field("ad_logs") events: String,
    ): EventsResponseDto

    @Streaming
    @GET
    suspend fun download(
        @Url path: String,
    ): ResponseBody

    /**
     * Every map entry becomes a query parameter, and no form body is sent.
     */
    @POST("service/api/T/service_error_logs.php")
    suspend fun submitFeedback(@QueryMap params: Map<String, String>): FeedbackResponseDto

    /**
     * Same path as the map form, but the fields are sent as a form-encoded body. id is written as
     * its decimal text.
     */
    @FormUrlEncoded
    @POST("service/api/T/service_error_logs.php")
    suspend fun submitFeedback(
        @Field("id") id: Int,
        @Field("email") email: String,
        @Field("appidentifier") identifier: String,
        @Field("os") os: String,
        @Field("model") model: String,
        @Field("osversion") osVersion: String,
        @Field("tag") tag: String,
        @Field("details") details: String,
        @Field("scenario") scenario: String,
    ): FeedbackResponseDto
}
