package app.data.network

import backend.BackendRedirect
import hv.ApiHeaderInterceptor
import hv.LoggingConfig
import okhttp3.OkHttpClient

/** Builds the backend's HTTP client: the app's headers on every call, then logging. */
class HttpClientModule {
    fun createClient(apiHeaderInterceptor: ApiHeaderInterceptor, loggingConfig: LoggingConfig): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(BackendRedirect)
            .addInterceptor(apiHeaderInterceptor)
            .addInterceptor(loggingConfig.createLoggingInterceptor())
            .build()
}
