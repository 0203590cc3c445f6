package app.backup.config;

import android.content.Context;

import app.logging4.CacheConfigBuilder;

import ed0.d_2;
import ed0.e_2;

public abstract class ClientModule implements e_2 {
    public static CacheConfigBuilder provideAppClient(
            NetworkModule networkModule,
            Context context
    ) {
        // Delegates with context, then passes the result through d_2.e and a cast.
        return (CacheConfigBuilder) d_2.e(
                networkModule.provideAppClient(
                        context
                )
        );
    }
}
