package com.zalrozo.beam.dashboard.activities.home

import kotlinx.serialization.Serializable

/** Home's routes outside the tabs. */
sealed interface HomeRoute : Destination {
    /** The in-app purchase screen. */
    @Serializable
    data object InAppScreen : HomeRoute
}
