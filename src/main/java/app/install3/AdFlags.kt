/*
 * Each ad placement decision is exposed as an extension on Experiments that returns the result of
 * isEnabled for one experiment key. Every function passes ModuleType.CLONE as the module, so all
 * of these flags are looked up in that module's scope. Callers ask one question per placement and
 * ad kind (interstitial, rewarded, native) on the sender or receiver side. Nothing is cached here,
 * so each call goes through isEnabled again.
 */
package app.install3

import app.account.ModuleType
import experiments.ExperimentKey
import experiments.Experiments

/**
 * Declares Boolean explicitly, unlike the receiver native-while-transferring flag and the sender
 * connection-successful interstitial flag, whose return types are inferred from isEnabled.
 */
fun Experiments.shouldShowAdOnAppInstall(): Boolean =
  isEnabled(ExperimentKey.ShowAdOnAppInstall, ModuleType.CLONE)

fun Experiments.shouldShowNativeAdOnReceiverWhileTransferring() =
  isEnabled(ExperimentKey.ShowNativeAdOnReceiverWhileTransferring, ModuleType.CLONE)

fun Experiments.shouldShowNativeAdOnSenderWhileTransferring(): Boolean =
  isEnabled(ExperimentKey.ShowNativeAdOnSenderWhileTransferring, ModuleType.CLONE)

fun Experiments.shouldShowAdOnPendingAction(): Boolean =
  isEnabled(ExperimentKey.ShowAdOnPendingAction, ModuleType.CLONE)

fun Experiments.shouldShowInterstitialOnReceiverConnectionSuccessful(): Boolean =
  isEnabled(ExperimentKey.ShowInterstitialOnReceiverConnectionSuccessful, ModuleType.CLONE)

fun Experiments.shouldShowInterstitialOnReceiverConnectionReject(): Boolean =
  isEnabled(ExperimentKey.ShowInterstitialOnReceiverConnectionReject, ModuleType.CLONE)

fun Experiments.shouldShowInterstitialOnSenderConnectionSuccessful() =
  isEnabled(ExperimentKey.ShowInterstitialOnSenderConnectionSuccessful, ModuleType.CLONE)

fun Experiments.shouldShowRewardedOnReceiverCapabilityTransferComplete(): Boolean =
  isEnabled(ExperimentKey.ShowRewardedOnReceiverCapabilityTransferComplete, ModuleType.CLONE)

fun Experiments.shouldShowInterstitialOnReceiverDisconnection(): Boolean =
  isEnabled(ExperimentKey.ShowInterstitialOnReceiverDisconnection, ModuleType.CLONE)

fun Experiments.shouldShowInterstitialOnSenderTransferComplete(): Boolean =
  isEnabled(ExperimentKey.ShowInterstitialOnSenderTransferComplete, ModuleType.CLONE)

fun Experiments.shouldShowRewardedOnReceiverTransferStart(): Boolean =
  isEnabled(ExperimentKey.ShowRewardedOnReceiverTransferStart, ModuleType.CLONE)

fun Experiments.shouldShowRewardedOnSenderCapabilityTransferComplete(): Boolean =
  isEnabled(ExperimentKey.ShowRewardedOnSenderCapabilityTransferComplete, ModuleType.CLONE)

fun Experiments.shouldShowInterstitialOnSenderDisconnection(): Boolean =
  isEnabled(ExperimentKey.ShowInterstitialOnSenderDisconnection, ModuleType.CLONE)

/**
 * Queries the same key and module as shouldShowInterstitialOnSenderTransferComplete, so any change
 * to that experiment's state is seen by both functions alike.
 */
fun Experiments.shouldShowInterstitialOnSenderTransferCompleteCheck(): Boolean =
  isEnabled(ExperimentKey.ShowInterstitialOnSenderTransferComplete, ModuleType.CLONE)

fun Experiments.shouldShowRewardedOnSenderTransferStart(): Boolean =
  isEnabled(ExperimentKey.ShowRewardedOnSenderTransferStart, ModuleType.CLONE)
