package adevents

/**
 * One-off requests from a view model to show a full-screen ad. Each carries the ad tag (the
 * screen or placement name) that the ad is reported under.
 */
sealed interface AdEvent {
    val adTag: String

    /** Show the ad of the screen's configured format. */
    data class Show(override val adTag: String) : AdEvent

    /** Show an interstitial ad. */
    data class ShowInterstitial(override val adTag: String) : AdEvent

    /** Show a rewarded ad. */
    data class ShowRewarded(override val adTag: String) : AdEvent
}
