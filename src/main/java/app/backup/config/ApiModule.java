package app.backup.config;

import com.zalrozo.migration.api.ApiService;

import retrofit2.Retrofit;

import ed0.d_2;
import ed0.e_2;

public abstract class ApiModule implements e_2 {
    public static ApiService provideApiService(
            Retrofit retrofit
    ) {
        // Builds the service from retrofit, then passes it through d_2.e and a cast.
        return (ApiService) d_2.e(
                ApiServiceProvider.instance.createApiService(
                        retrofit
                )
        );
    }
}
