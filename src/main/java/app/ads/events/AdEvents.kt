package app.ads.events

import adevents.AdEvent
import kotlinx.coroutines.flow.Flow

/**
 * The full-screen ad requests of a graph's screens, handed on to each screen's view model.
 */
class AdEvents(events: Flow<AdEvent>) : Flow<AdEvent> by events
