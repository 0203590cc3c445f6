package adflags

import app.install3.shouldShowInterstitialOnSenderDisconnection
import app.install3.shouldShowInterstitialOnSenderTransferComplete
import app.install3.shouldShowNativeAdOnSenderWhileTransferring
import app.install3.shouldShowRewardedOnSenderCapabilityTransferComplete
import experiments.Experiments

/** Whether leaving the finished sending screen goes through an interstitial. */
val Experiments.shouldShowInterstitialOnSenderComplete: Boolean
    get() = shouldShowInterstitialOnSenderTransferComplete()

/** Whether disconnecting the sending screen goes through an interstitial. */
val Experiments.shouldShowInterstitialOnSenderDisconnect: Boolean
    get() = shouldShowInterstitialOnSenderDisconnection()

/** Whether the sending screen may show its native ad while the transfer runs. */
val Experiments.shouldShowNativeAdOnSenderWhileTransferring: Boolean
    get() = shouldShowNativeAdOnSenderWhileTransferring()

/** Whether each sent category waits for a rewarded ad before the next one starts. */
val Experiments.shouldShowRewardedOnSenderCapabilityTransferComplete: Boolean
    get() = shouldShowRewardedOnSenderCapabilityTransferComplete()
