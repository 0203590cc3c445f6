package mainscreen

import billing3.Feature

/** What the main subscription screen shows besides the plans: its features and which buttons it offers. */
data class SubscriptionViewState(
    val features: List<Feature> = emptyList(),
    val showSkip: Boolean = false,
    val showBack: Boolean = false,
    val showCross: Boolean = false,
)
