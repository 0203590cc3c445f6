package experiments

/**
 * A remote experiment that is configured per module. [key] is the name the configuration map uses;
 * [fromKey] resolves such a name back to its experiment.
 */
sealed class ExperimentKey(val key: String) : Experiment {
    data object ShowAdAfterInAppPurchase : ExperimentKey("show_ad_after_in_app_purchase")
    data object ShowAdBeforeStartTransfer : ExperimentKey("show_ad_before_start_transfer")
    data object ShowAdOnAppInstall : ExperimentKey("show_ad_on_app_install")
    data object ShowAdOnPendingAction : ExperimentKey("show_ad_on_pending_action")
    data object ShowAdOnSelectionConfirmation : ExperimentKey("show_ad_on_selection_confirmation")
    data object ShowAdOnTransferCompletion : ExperimentKey("show_ad_on_transfer_completion")
    data object ShowInterstitialOnLandingPageContinueButton : ExperimentKey("show_interstitial_on_landing_page_continue_button")
    data object ShowInterstitialOnReceiverConnectionReject : ExperimentKey("show_interstitial_on_receiver_connection_reject")
    data object ShowInterstitialOnReceiverConnectionSuccessful : ExperimentKey("show_interstitial_on_receiver_connection_successful")
    data object ShowInterstitialOnReceiverDisconnection : ExperimentKey("show_interstitial_on_receiver_disconnection")
    data object ShowInterstitialOnSenderConnectionSuccessful : ExperimentKey("show_interstitial_on_sender_connection_successful")
    data object ShowInterstitialOnSenderDisconnection : ExperimentKey("show_interstitial_on_sender_disconnection")
    data object ShowInterstitialOnSenderTransferComplete : ExperimentKey("show_interstitial_on_sender_transfer_complete")
    data object ShowLandscapeBannerAds : ExperimentKey("show_landscape_banner_ads")
    data object ShowNativeAdOnReceiverWhileTransferring : ExperimentKey("show_native_ad_on_receiver_while_transferring")
    data object ShowNativeAdOnSenderWhileTransferring : ExperimentKey("show_native_ad_on_sender_while_transferring")
    data object ShowPremiumScreenBeforeAction : ExperimentKey("show_premium_screen_before_action")
    data object ShowRewardedOnReceiverCapabilityTransferComplete : ExperimentKey("show_rewarded_on_receiver_capability_transfer_complete")
    data object ShowRewardedOnReceiverTransferStart : ExperimentKey("show_rewarded_on_receiver_transfer_start")
    data object ShowRewardedOnSenderCapabilityTransferComplete : ExperimentKey("show_rewarded_on_sender_capability_transfer_complete")
    data object ShowRewardedOnSenderTransferStart : ExperimentKey("show_rewarded_on_sender_transfer_start")
    data object TriggerMaxAdImpressionForAdmob : ExperimentKey("trigger_max_ad_impression_for_admob")

    companion object {
        /** Every experiment key, for look-ups by [key]. */
        val all: List<ExperimentKey> by lazy {
            listOf(
                ShowAdAfterInAppPurchase, ShowAdBeforeStartTransfer, ShowAdOnAppInstall,
                ShowAdOnPendingAction, ShowAdOnSelectionConfirmation, ShowAdOnTransferCompletion,
                ShowInterstitialOnLandingPageContinueButton, ShowInterstitialOnReceiverConnectionReject,
                ShowInterstitialOnReceiverConnectionSuccessful, ShowInterstitialOnReceiverDisconnection,
                ShowInterstitialOnSenderConnectionSuccessful, ShowInterstitialOnSenderDisconnection,
                ShowInterstitialOnSenderTransferComplete, ShowLandscapeBannerAds,
                ShowNativeAdOnReceiverWhileTransferring, ShowNativeAdOnSenderWhileTransferring,
                ShowPremiumScreenBeforeAction, ShowRewardedOnReceiverCapabilityTransferComplete,
                ShowRewardedOnReceiverTransferStart, ShowRewardedOnSenderCapabilityTransferComplete,
                ShowRewardedOnSenderTransferStart, TriggerMaxAdImpressionForAdmob
            )
        }

        /** The experiment whose [key] equals [key], or null for an unknown name. */
        fun fromKey(key: String?): ExperimentKey? = all.firstOrNull { it.key == key }
    }
}
