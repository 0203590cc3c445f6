package app.clone.navigation

import adevent.AdConfigurationEvent
import kotlinx.coroutines.flow.Flow

/** The module's full-screen ad events, which the clone's routes hand to their view models. */
typealias AdEventFlow = Flow<AdConfigurationEvent>
