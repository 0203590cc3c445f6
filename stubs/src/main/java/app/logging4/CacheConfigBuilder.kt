// Stand-in for the Ketch download manager (not served here), under the name the app gives it: the
// configured instance the app builds (app.backup.config.NetworkModule) and hands the remote
// transfer. The app's own resumable downloader does the downloads; this instance only keeps its
// configuration.
package app.logging4

import android.content.Context

/** The download manager's limits: parallel downloads and the connect and read timeouts (ms). */
data class CacheLimits(val parallelDownloads: Int = 3, val connectTimeout: Long = 10_000, val readTimeout: Long = 10_000)

class CacheConfigBuilder private constructor(val context: Context, val limits: CacheLimits, val enabled: Boolean) {

    class Builder internal constructor() {
        private var limits = CacheLimits()
        private var enabled = false

        fun limits(limits: CacheLimits) = apply { this.limits = limits }

        fun enabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun build(context: Context) = CacheConfigBuilder(context.applicationContext, limits, enabled)
    }

    companion object {
        fun create() = Builder()
    }
}
