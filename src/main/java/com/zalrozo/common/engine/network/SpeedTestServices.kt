package com.zalrozo.common.engine.network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET

/** The speed test host's XML documents: the client's provider, and the public and premium server lists. */
interface SpeedTestServices {
    @GET("speedtest-config.php")
    suspend fun getProvider(): Response<ResponseBody>

    @GET("speedtest-servers-static.php")
    suspend fun getServersPublic(): Response<ResponseBody>

    @GET("speedtest-servers-premium.php")
    suspend fun getServersPremium(): Response<ResponseBody>
}
