// Stand-in for Firebase Performance Monitoring's OkHttp wrapper (the SDK is not served here):
// runs the call as it is, so the request goes out without being traced.
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Response

object FirebasePerfOkHttpClient {
    @JvmStatic
    fun execute(call: Call): Response = call.execute()
}
