/*
 * Supplies two configured objects: a Moshi instance carrying the Kotlin reflection adapter factory
 * plus CapabilityAdapterFactory, and a cache configuration that is enabled, uses default
 * CacheLimits and is built against the given Context.
 */
package app.backup.config

import android.content.Context
import app.logging4.CacheConfigBuilder
import app.logging4.CacheLimits
import com.squareup.moshi.Moshi
import com.zalrozo.migration.internal.data.moshi.CapabilityAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class NetworkModule {
    fun provideRetrofit(): Moshi {
        return Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .add(CapabilityAdapterFactory())
            .build()
    }

    fun provideCacheBuilder(context: Context): CacheConfigBuilder {
        return CacheConfigBuilder.create()
            .limits(CacheLimits())
            .enabled(true)
            .build(context)
    }
}
