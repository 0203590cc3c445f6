/*
 * Routes each SenderDashboardEvents value to a change on SenderDashboardViewModel. Most events
 * delegate to other extension functions of the view model. The reset, APK mode popup, extension
 * dialog and intro events edit UI state inline through updateUi. The APK popup branch builds a
 * dialog: its buttons choose a transfer mode, and dismissing it closes the popup and navigates
 * back.
 */
package com.zalrozo.beam.clone.presentation.sender_dashboard

import app.transfer.state.ApkMode
import app.ui.dialogs.DialogType
import app.ui.util.NavigationCommand

internal suspend fun SenderDashboardViewModel.handleDashboardEvent(event: SenderDashboardEvents) = when (event) {
    is SenderDashboardEvents.ResetSelectionMode -> {
        // Each list is read from the current state and copied with isSelected cleared. All three
        // are then written in one updateUi call, together with the mode and flag resets.
        val capabilities = currentState().capabilities.map {
            it.copy(
                isSelected = false
            )
        }
        val applications = currentState().apps.map {
            it.copy(
                isSelected = false
            )
        }
        val extensions = currentState().files.map {
            it.copy(
                isSelected = false
            )
        }

        // selectedFilesCount is set to false directly, which matches the cleared lists.
        // apkTransferMode goes back to NONE.
        updateUi { state ->
            state.copy(
                capabilities = capabilities,
                selectedFilesCount = false,
                apps = applications,
                apkTransferMode = ApkMode.NONE,
                isSelectionMode = false,
                files = extensions
            )
        }
    }

    is SenderDashboardEvents.CapabilityRequested -> handleCapabilityToggle(
        capability = event.capability
    )

    is SenderDashboardEvents.CapabilityGranted -> handleCapabilityActivatedFor(
        capability = event.capability,
    )

    is SenderDashboardEvents.FileSelected -> toggleFileSelection(
        fileId = event.fileId
    )

    is SenderDashboardEvents.ExtensionSelected -> addExtensionsFromInput(
        extensions = event.extension
    )

    is SenderDashboardEvents.OnCustomFileResultCanceled -> clearFileSelection()
    is SenderDashboardEvents.OnCustomFileResultDone -> requestFilesCapabilityFor()

    is SenderDashboardEvents.OnRescan -> startTransferSessionFor()
    is SenderDashboardEvents.StartTransfer -> refreshSelectedCapabilitiesFor()
    is SenderDashboardEvents.OnBackPress -> showSelectionDialogFor(DialogType.DISCONNECT_BTN_CLICKED_DIALOG)

    is SenderDashboardEvents.PackageSelected -> toggleAppSelectionFor(
        packageName = event.packageName
    )

    is SenderDashboardEvents.ToggleEnabled -> setAllAppsSelectedFor(
        isChecked = event.isEnabled
    )

    SenderDashboardEvents.ShowApkSelectionPopup -> {
        // This dismissal hides the APK popup flag, clears the dialog and then navigates back.
        val dismissAction = {
            updateUi {
                it.copy(
                    showApkModeSelectionPopup = false,
                    dialogConfiguration = null
                )
            }

            navigate { NavigationCommand.Back }
        }

        // Positive picks APK_MODE_LIST and negative picks APK_MODE_SIZE. Both set
        // showApkModeSelectionPopup to true and clear the dialog.
        val configuration = dialogProvider.apkModeSelectionDialog(
            positiveAction = {
                updateUi {
                    it.copy(
                        apkTransferMode = ApkMode.APK_MODE_LIST,
                        showApkModeSelectionPopup = true,
                        dialogConfiguration = null
                    )
                }
            },
            negativeAction = {
                updateUi {
                    it.copy(
                        apkTransferMode = ApkMode.APK_MODE_SIZE,
                        showApkModeSelectionPopup = true,
                        dialogConfiguration = null
                    )
                }
            },
            onDialogDismissed = dismissAction
        )

        // The configuration is stored in dialogConfiguration, the same field each button callback
        // resets to null.
        updateUi { state ->
            state.copy(
                dialogConfiguration = configuration
            )
        }
    }

    is SenderDashboardEvents.APKSelectionUpdated -> toggleAppsCapability()
    is SenderDashboardEvents.ApkTransferModeSelected -> onApkModeChanged(
        apkTransferMode = event.apkTransferMode
    )

    is SenderDashboardEvents.FlagEnabled -> setAllFilesSelectedFor(
        isChecked = event.isEnabled
    )

    is SenderDashboardEvents.DismissAddNewFileExtension -> updateUi {
        it.copy(
            showAddExtensionDialog = false
        )
    }

    is SenderDashboardEvents.ShowMessage -> updateUi {
        // ShowMessage opens the add-extension dialog by setting this flag, which the dismiss event
        // above clears.
        it.copy(
            showAddExtensionDialog = true
        )
    }

    SenderDashboardEvents.ScreenIntroCompleted -> {
        // The intro is recorded under its key in showCaseChecker before being hidden. ShowIntro
        // only sets the flag again and leaves that record untouched.
        showCaseChecker.markAsShown("PrireTorScreenIntro")
        updateUi {
            it.copy(
                showIntro = false
            )
        }
    }

    SenderDashboardEvents.ShowIntro -> updateUi {
        it.copy(
            showIntro = true
        )
    }

    // NONE needs no work. Listing it keeps the when exhaustive without an else branch.
    SenderDashboardEvents.NONE -> Unit
}
