/*
 * Adds headers to each outgoing OkHttp request: the authorization key, application id, version
 * string and locale, all read from the app configuration. It then sends the rebuilt request on
 * down the chain.
 */
package hv

import okhttp3.Interceptor
import okhttp3.Response
import app.config3.AppConfiguration

class ApiHeaderInterceptor(private val applicationConfiguration: AppConfiguration) : Interceptor {
    /**
     * Joins version name and version code with an underscore, so version "2.1" with code 45 gives
     * "2.1_45".
     */
    private fun buildAppVersion(): String =
        "${applicationConfiguration.applicationInfo.version}_${applicationConfiguration.applicationInfo.versionCode}"

    /**
     * addHeader appends rather than replaces, so a request already carrying one of these names
     * sends both values.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .addHeader("x-Authorization", applicationConfiguration.networkConfiguration.authorizationKey().toString())
                .addHeader("x-Identifier", applicationConfiguration.applicationInfo.applicationId)
                .addHeader("x-Application-Version", buildAppVersion())
                .addHeader("x-Application-Locale", applicationConfiguration.appLocale().toString())
                .build()
        )

    companion object
}
