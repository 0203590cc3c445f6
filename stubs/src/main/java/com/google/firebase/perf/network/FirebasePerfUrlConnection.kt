// Stand-in for Firebase Performance Monitoring's URL connection wrapper (the SDK is not served
// here): hands the connection back as it is, so the request runs without being traced.
package com.google.firebase.perf.network

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any): Any = connection
}
