/*
 * Builds a dialog configuration through dialogProvider for the given type and stores it as
 * dialogConfiguration. Most button callbacks first set dialogConfiguration back to null, which
 * removes the dialog from state, and then do their own work. The disconnect dialog's callbacks are
 * the exception: they only call disconnect.
 */
package com.zalrozo.beam.clone.presentation.sender_dashboard

import app.ads2.AdType
import app.ui.dialogs.DialogType

/**
 * Shows a selection dialog of the given type
 */
internal suspend fun SenderDashboardViewModel.showDialogFor(
    type: DialogType
) {
    val configuration = when (type) {
        // Positive closes the dialog and runs the stop action. Negative and neutral pass an empty
        // lambda to setStopAction and recompute the selection flag; negative then calls
        // showSelectionDialogFor with the backup how-to type.
        DialogType.LAST_WHATSAPP_BACKUP_DATE -> dialogProvider.lastWhatsAppBackupDateDialog(
            backupDate = backupDateProvider.getLastBackupDate(),
            positiveAction = {
                updateUi {
                    it.copy(
                        dialogConfiguration = null
                    )
                }

                runStopAction()
            },
            negativeAction = {
                setStopAction {}

                updateUi { state ->
                    state.copy(
                        selectedFilesCount = state.capabilities.any {
                            // The flag is true if at least one capability is selected. For an
                            // empty list, any returns false.
                            it.isSelected
                        },
                        dialogConfiguration = null
                    )
                }

                showSelectionDialogFor(DialogType.HOW_TO_TAKE_WHATSAPP_BACKUP)
            },
            neutralAction = {
                setStopAction {}

                updateUi { state ->
                    state.copy(
                        selectedFilesCount = state.capabilities.any {
                            it.isSelected
                        },
                        dialogConfiguration = null
                    )
                }
            }
        )

        // Positive asks appLauncher to open the com.whatsapp package after closing. The settings
        // callback only closes.
        DialogType.HOW_TO_TAKE_WHATSAPP_BACKUP -> dialogProvider.howToTakeWhatsAppBackupDialog(
            positiveAction = {
                updateUi {
                    it.copy(
                        dialogConfiguration = null
                    )
                }

                appLauncher.open("com.whatsapp", true)
            },
            onSettingsClicked = {
                updateUi {
                    it.copy(
                        dialogConfiguration = null
                    )
                }
            }
        )

        // Positive logs the event, closes the dialog and raises showAdSheet, then requests an
        // interstitial ad. Negative and close only dismiss the dialog.
        DialogType.DISCONNECT_BTN_CLICKED_DIALOG -> dialogProvider.disconnectButtonDialog(
            positiveAction = {
                logEvent("cl_snd_cap_sel_dis_ad")
                updateUi {
                    it.copy(
                        showAdSheet = true,
                        dialogConfiguration = null
                    )
                }

                showAd(AdType.INTERSTITIAL) {
                    // onInterstitialAdClosed runs only when showAd invokes this callback.
                    onInterstitialAdClosed()
                }
            },
            negativeAction = {
                updateUi {
                    it.copy(
                        dialogConfiguration = null
                    )
                }
            },
            closeAction = {
                updateUi {
                    it.copy(
                        dialogConfiguration = null
                    )
                }
            }
        )

        DialogType.DISCONNECT -> dialogProvider.disconnectDialog(
            positiveAction = {
                disconnect()
            },
            negativeAction = {
                disconnect()
            },
        )
    }

    // The when has no else branch, so it must cover every DialogType. Each call therefore ends by
    // storing a new configuration.
    updateUi { state ->
        state.copy(
            dialogConfiguration = configuration
        )
    }
}
