/*
 * Forwards screen views and custom events to the event logger, then appends a text line for each
 * to the app logger.
 */
package analytics

import com.google.firebase.analytics.FirebaseAnalytics
import app.core.dispatch.DispatcherProvider
import events.EventLogger
import kotlinx.coroutines.runBlocking
import app.repository5.AppLogger
import tracking.AnalyticsTracker

internal class ScreenEventTracker(
    private val eventLogger: EventLogger,
    private val appLogger: AppLogger,
    private val dispatcher: DispatcherProvider
) : AnalyticsTracker {

    override fun identify(screenName: String) {
        // The screen name fills both the screen name and the screen class parameters.
        val parameters = mapOf(
            FirebaseAnalytics.Param.SCREEN_NAME to screenName,
            FirebaseAnalytics.Param.SCREEN_CLASS to screenName
        )
        eventLogger.trackEvent(FirebaseAnalytics.Event.SCREEN_VIEW, parameters)
        // runBlocking holds the calling thread until addLine finishes on the io dispatcher.
        runBlocking(dispatcher.io) {
            appLogger.addLine("$screenName -> $parameters")
        }
    }

    override fun trackEvent(event: String, parameters: Map<String, Any>) {
        eventLogger.trackEvent(event, parameters)
        // A line reads like "login -> {method=email}", with the map's toString after the arrow.
        runBlocking(dispatcher.io) {
            appLogger.addLine("$event -> $parameters")
        }
    }
}
