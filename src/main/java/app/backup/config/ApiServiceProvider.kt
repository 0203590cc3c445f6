package app.backup.config

import com.zalrozo.migration.api.ApiService
import retrofit2.Retrofit

/**
 * API サービス提供プロバイダー
 *
 * Retrofit から ApiService を生成する。
 */
object ApiServiceProvider {

    /**
     * Retrofit creates a proxy for ApiService with this instance's configuration.
     */
    fun createApiService(retrofit: Retrofit): ApiService =
        retrofit.create(ApiService::class.java)
}
