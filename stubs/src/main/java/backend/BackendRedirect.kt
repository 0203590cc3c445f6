// Stand-in wiring for the backend, which can't be had here: the app's backend hosts (*.example)
// are sent to the replacement server named by the setting `backend.url` (a system property, e.g.
// http://localhost:8080). Without the setting, calls go out unchanged.
package backend

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

object BackendRedirect : Interceptor {
    const val SETTING = "backend.url"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val target = System.getProperty(SETTING)?.takeIf { it.isNotBlank() }?.toHttpUrl()
        if (target == null || !request.url.host.endsWith(".example")) return chain.proceed(request)
        val url = request.url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
        return chain.proceed(request.newBuilder().url(url).header("X-Backend-Host", request.url.host).build())
    }
}
