// Stand-in for Ketch's download service (the Ketch downloader is not served here): the Retrofit
// interface the app creates its download client from (app.network3.DownloadServiceProvider); the
// app's resumable downloader GETs a file through it, with a Range header when resuming.
package com.ketch.internal.network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {
    @Streaming
    @GET
    suspend fun getUrl(@Url url: String, @HeaderMap headers: Map<String, String> = emptyMap()): Response<ResponseBody>
}
