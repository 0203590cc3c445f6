/*
 * Builds an OkHttpClient, despite the repository name, by passing the header interceptor and
 * logging config to the given HttpClientModule; a null client throws.
 */
package app.data.network;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

import hv.ApiHeaderInterceptor;

import hv.LoggingConfig;

public abstract class ApiRepositoryFactory implements Factory {

    public static OkHttpClient createRepository(HttpClientModule factory, ApiHeaderInterceptor apiHeaderInterceptor, LoggingConfig loggingConfig) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(factory.createClient(apiHeaderInterceptor, loggingConfig));
    }
}
