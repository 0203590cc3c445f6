package app.backup.config;

import android.content.Context;

import app.logging4.CacheConfigBuilder;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ClientModule implements Factory {
    public static CacheConfigBuilder provideAppClient(
            NetworkModule networkModule,
            Context context
    ) {
        // Delegates with context, then passes the result through Preconditions.e and a cast.
        return (CacheConfigBuilder) Preconditions.checkNotNullFromProvides(
                networkModule.provideCacheBuilder(
                        context
                )
        );
    }
}
