package analytics

/**
 * Sends analytics events, each a name with optional parameters.
 */
interface EventLogger {
    fun trackEvent(event: String, parameters: Map<String, Any> = emptyMap())

    fun logEvent(event: String) = trackEvent(event)

    /** A screen view; the name fills both the screen name and the screen class. */
    fun logScreen(screenName: String) = trackEvent(
        SCREEN_VIEW,
        mapOf(SCREEN_NAME to screenName, SCREEN_CLASS to screenName)
    )

    companion object {
        private const val SCREEN_VIEW = "screen_view"
        private const val SCREEN_NAME = "screen_name"
        private const val SCREEN_CLASS = "screen_class"
    }
}
