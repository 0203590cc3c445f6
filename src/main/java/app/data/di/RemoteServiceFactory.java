/*
 * Static helper that forwards a Retrofit, an OkHttpClient, a Moshi and a ProgressInterceptor, in
 * that order, to the singleton RemoteServiceModule.INSTANCE and returns the RemoteService it
 * provides; a null from the module throws instead of being returned.
 */
package app.data.di;

import com.zalrozo.data.transfer.data.remote.RemoteService;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

import progress.ProgressInterceptor;

import retrofit2.Retrofit;

import com.squareup.moshi.Moshi;

public abstract class RemoteServiceFactory implements Factory
{
    /**
     * The module's result passes through dagger.internal.Preconditions.checkNotNullFromProvides.
     */
    public static RemoteService createRemoteService(Retrofit retrofit, OkHttpClient httpClient, Moshi options, ProgressInterceptor interceptor)
    {
        return dagger.internal.Preconditions.checkNotNullFromProvides(
                RemoteServiceModule.INSTANCE.provideRemoteService(retrofit, httpClient, options, interceptor)
        );
    }
}
