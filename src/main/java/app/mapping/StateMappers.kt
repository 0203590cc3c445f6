/*
 * Converts each AdError into its AdConfigurationEvent. Plain cases map one-to-one, and Code keeps
 * its code. NetworkNotAd, RewardedNetworkNotAd and Message all become Message carrying their text.
 */
package app.mapping

import app.model.error.AdError
import app.model.event.AdConfigurationEvent

fun AdError.toUiState(): AdConfigurationEvent = when (this) {
    AdError.NoFill -> AdConfigurationEvent.NoFill
    AdError.LoadFailed -> AdConfigurationEvent.LoadFailed
    AdError.Timeout -> AdConfigurationEvent.Timeout
    AdError.Cancelled -> AdConfigurationEvent.Cancelled
    AdError.Unknown -> AdConfigurationEvent.Unknown
    is AdError.Code -> AdConfigurationEvent.Code(this.code)
    is AdError.Message -> AdConfigurationEvent.Message(this.message)
    is AdError.NetworkNotAd -> AdConfigurationEvent.Message(this.message)
    is AdError.RewardedNetworkNotAd -> AdConfigurationEvent.Message(this.message)
}
