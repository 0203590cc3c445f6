package parts

import backend.BackendRedirect
import backend.ReplacementBackend
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule

/**
 * Runs [server] (the replacement backend, on loopback) around each test: started before it and, unless the test
 * points the app at it itself ([pointed] false), named by the setting `backend.url`; after it the setting is
 * cleared and the server stopped.
 */
fun backendRule(server: ReplacementBackend, pointed: Boolean = true): TestRule = object : ExternalResource() {
    override fun before() {
        server.start()
        if (pointed) System.setProperty(BackendRedirect.SETTING, server.url)
    }

    override fun after() {
        System.clearProperty(BackendRedirect.SETTING)
        server.stop()
    }
}
