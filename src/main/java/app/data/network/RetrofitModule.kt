package app.data.network

import app.config3.AppConfiguration
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** Builds the backend's Retrofit on the configured base URL, reading JSON with Moshi. */
class RetrofitModule {
    fun createRetrofit(okHttpClient: OkHttpClient, builder: Moshi.Builder, appConfiguration: AppConfiguration): Retrofit =
        Retrofit.Builder()
            .baseUrl(appConfiguration.networkConfiguration.baseUrl)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(builder.build()))
            .build()
}
