package app.data.network;

import dagger.internal.Factory;

import http.z_2;

import hv.ApiHeaderInterceptor;

import hv.LoggingConfig;

public abstract class ApiRepositoryFactory implements Factory {

    public static z_2 createRepository(HttpClientModule factory, ApiHeaderInterceptor apiHeaderInterceptor, LoggingConfig loggingConfig) {
        // The cast requires createClient's result to be a z_2, or a ClassCastException is thrown.
        return (z_2) dagger.internal.Preconditions.checkNotNullFromProvides(factory.createClient(apiHeaderInterceptor, loggingConfig));
    }
}
