package tests

import android.content.Context
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import backend.BackendRedirect
import backend.ReplacementBackend
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule

/**
 * Runs [server] (the replacement backend, on loopback) around each test: started before it and, unless the test
 * points the app at it itself ([pointed] false), named by the setting `backend.url`; after it the setting is
 * cleared and the server stopped. The phone gets its ANDROID_ID, as a phone always has one (a test may set another).
 */
fun backendRule(server: ReplacementBackend, pointed: Boolean = true): TestRule = object : ExternalResource() {
    override fun before() {
        server.start()
        givePhoneAndroidId()
        if (pointed) System.setProperty(BackendRedirect.SETTING, server.url)
    }

    override fun after() {
        System.clearProperty(BackendRedirect.SETTING)
        server.stop()
    }
}

/** The phone's ANDROID_ID, which Robolectric leaves empty and a phone always has; one the test set stays. */
fun givePhoneAndroidId(id: String = "phone-android-id") {
    val resolver = ApplicationProvider.getApplicationContext<Context>().contentResolver
    if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID).isNullOrEmpty()) Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, id)
}
