package app.data.network;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

import hv.ApiHeaderInterceptor;

import hv.LoggingConfig;

public abstract class ApiRepositoryFactory implements Factory {

    public static OkHttpClient createRepository(HttpClientModule factory, ApiHeaderInterceptor apiHeaderInterceptor, LoggingConfig loggingConfig) {
        // The cast requires createClient's result to be a OkHttpClient, or a ClassCastException is thrown.
        return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(factory.createClient(apiHeaderInterceptor, loggingConfig));
    }
}
