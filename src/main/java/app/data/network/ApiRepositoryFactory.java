package app.data.network;

import ed0.e_2;

import http.z_2;

import hv.ApiHeaderInterceptor;

import hv.LoggingConfig;

public abstract class ApiRepositoryFactory implements e_2 {

    public static z_2 createRepository(HttpClientModule factory, ApiHeaderInterceptor apiHeaderInterceptor, LoggingConfig loggingConfig) {
        // The cast requires createClient's result to be a z_2, or a ClassCastException is thrown.
        return (z_2) ed0.d_2.e(factory.createClient(apiHeaderInterceptor, loggingConfig));
    }
}
