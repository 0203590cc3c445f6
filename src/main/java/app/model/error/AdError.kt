package app.model.error

/**
 * Why an ad could not be loaded or shown.
 */
sealed interface AdError {
    data object NoFill : AdError
    data object LoadFailed : AdError
    data object Timeout : AdError
    data object Cancelled : AdError
    data object Unknown : AdError

    /** An error reported by the ad network with its code. */
    data class Code(val code: Int) : AdError

    /** An error reported by the ad network with its message. */
    data class Message(val message: String) : AdError

    /** No adapter of the configuration's network serves the ad's format. */
    data class NetworkNotAd(val message: String) : AdError

    /** No adapter of the configuration's network serves rewarded ads. */
    data class RewardedNetworkNotAd(val message: String) : AdError
}
