package analytics

import app.analytics2.AnalyticsTracker

/** The app's [EventLogger]: each event goes to the analytics tracker (Firebase Analytics). */
class FirebaseEventLogger(private val tracker: AnalyticsTracker) : EventLogger {
    override fun trackEvent(event: String, parameters: Map<String, Any>) = tracker.trackEvent(event, parameters)
}
