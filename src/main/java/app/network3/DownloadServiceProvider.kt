/*
 * Lazily builds one Retrofit DownloadService and shares it across the process; the OkHttp client
 * passed on the first call is used, and later calls ignore their argument.
 */
package app.network3

import com.ketch.internal.network.DownloadService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

object DownloadServiceProvider {
    @Volatile
    private var service: DownloadService? = null

    fun provideService(
        okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .build(),
    ): DownloadService {
        // Double-checked locking with the @Volatile field means only one thread builds the
        // service, and later calls skip the lock.
        if (service == null) {
            synchronized(this) {
                if (service == null) {
                    // Retrofit.Builder requires a base URL, so one is always set here.
                    service = Retrofit.Builder()
                        .baseUrl("http://localhost/")
                        .client(okHttpClient)
                        .build()
                        .create(DownloadService::class.java)
                }
            }
        }

        return checkNotNull(service)
    }
}
