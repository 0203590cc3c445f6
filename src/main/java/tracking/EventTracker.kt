package tracking

/** Reports the subscription screens' events and screen views to analytics. */
interface EventTracker {
    fun trackEvent(eventName: String, params: Map<String, String> = emptyMap())

    fun logScreenView(screenName: String)

    /** An event without parameters. */
    fun track(eventName: String) = trackEvent(eventName)
}
