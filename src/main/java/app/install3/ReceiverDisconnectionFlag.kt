package app.install3

import experiments.Experiments

/** Whether leaving the receiving screen after a disconnection goes through an interstitial. */
fun shouldShowInterstitialOnReceiverDisconnection(experiments: Experiments): Boolean =
    experiments.shouldShowInterstitialOnReceiverDisconnection()
