/*
 * A Dagger provider that turns one injected Retrofit instance into three API service
 * implementations (backup, core and profile), so every service uses that Retrofit's base URL and
 * converters.
 */
package di

import com.zalrozo.beam.core.data.network.api.BackupApiService
import com.zalrozo.beam.core.data.network.api.CoreApiService
import com.zalrozo.beam.core.data.network.api.ProfileApiService
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

interface NetworkModule {

    @Module
    companion object NetworkModuleProvider {

        /**
         * Retrofit's create builds a proxy whose calls follow the interface's annotations.
         */
        @Provides
        fun provideBackupApiService(retrofit: Retrofit): BackupApiService =
            retrofit.create(BackupApiService::class.java)

        @Provides
        fun provideCoreApiService(retrofit: Retrofit): CoreApiService =
            retrofit.create(CoreApiService::class.java)

        @Provides
        fun provideProfileApiService(retrofit: Retrofit): ProfileApiService =
            retrofit.create(ProfileApiService::class.java)
    }
}
