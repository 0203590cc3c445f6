package app.backup.config;

import com.zalrozo.migration.api.ApiService;

import retrofit2.Retrofit;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ApiModule implements Factory {
    public static ApiService provideApiService(
            Retrofit retrofit
    ) {
        // Builds the service from retrofit, then passes it through Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(
                ApiServiceProvider.INSTANCE.createApiService(
                        retrofit
                )
        );
    }
}
