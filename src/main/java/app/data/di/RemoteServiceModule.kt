package app.data.di

import com.squareup.moshi.Moshi
import com.zalrozo.data.transfer.data.remote.RemoteService
import okhttp3.OkHttpClient
import progress.ProgressInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** The transfer backend's service: the backend's base URL and client, with download progress reported through [ProgressInterceptor]. */
object RemoteServiceModule {
    fun provideRemoteService(retrofit: Retrofit, httpClient: OkHttpClient, moshi: Moshi, interceptor: ProgressInterceptor): RemoteService =
        Retrofit.Builder()
            .baseUrl(retrofit.baseUrl())
            .client(httpClient.newBuilder().addInterceptor(interceptor).build())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(RemoteService::class.java)
}
