package abtests

import app.install3.shouldShowNativeAdOnReceiverWhileTransferring as nativeAdWhileTransferring
import app.install3.shouldShowRewardedOnReceiverCapabilityTransferComplete as rewardedOnCapabilityComplete
import experiments.Experiments

/** Whether the receiving screen may show its native ad while the transfer runs. */
fun shouldShowNativeAdOnReceiverWhileTransferring(experiments: Experiments): Boolean =
    experiments.nativeAdWhileTransferring()

/** Whether each received category waits for a rewarded ad before the sender is told. */
fun shouldShowRewardedOnReceiverCapabilityTransferComplete(experiments: Experiments): Boolean =
    experiments.rewardedOnCapabilityComplete()
