/*
 * Builds a Retrofit instance by handing the OkHttpClient, Moshi.Builder and AppConfiguration to
 * the given RetrofitModule, which does the setup; a null result throws instead of being returned.
 */
package app.data.network;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import com.squareup.moshi.Moshi;

import app.config3.AppConfiguration;

public abstract class RetrofitFactory implements Factory {

    public static Retrofit createRetrofit(RetrofitModule factory, OkHttpClient okHttpClient, Moshi.Builder builder, AppConfiguration appConfiguration) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(factory.createRetrofit(okHttpClient, builder, appConfiguration));
    }
}
