/*
 * Defines the closed set of sender dashboard events: actions without data are data objects, and
 * events with a value (message key, capability, flag, file id, extension, package name, APK mode)
 * are classes holding it. Being sealed, it lets a when list every case without else. The companion
 * gives extra names that return existing objects.
 */
package com.zalrozo.beam.clone.presentation.sender_dashboard

import capability.Capability
import app.transfer.state.ApkMode

sealed interface SenderDashboardEvents {
    data object NONE : SenderDashboardEvents
    data object StartTransfer : SenderDashboardEvents
    data object ResetSelectionMode : SenderDashboardEvents
    data object OnBackPress : SenderDashboardEvents
    data object OnRescan : SenderDashboardEvents
    data object ShowIntro : SenderDashboardEvents
    data object ScreenIntroCompleted : SenderDashboardEvents
    data object OnCustomFileResultCanceled : SenderDashboardEvents
    data object OnCustomFileResultDone : SenderDashboardEvents
    data object ShowApkSelectionPopup : SenderDashboardEvents
    data object APKSelectionUpdated : SenderDashboardEvents
    data object DismissAddNewFileExtension : SenderDashboardEvents
    /**
     * These value classes are not data classes, so two events with equal fields are not equal.
     */
    class ShowMessage(val eventKey: String) : SenderDashboardEvents
    class CapabilityRequested(val capability: Capability): SenderDashboardEvents
    class CapabilityGranted(val capability: Capability): SenderDashboardEvents
    class ToggleEnabled(val enabled: Boolean): SenderDashboardEvents
    class FileSelected(val id: String): SenderDashboardEvents
    class ExtensionSelected(val extension: String): SenderDashboardEvents
    class PackageSelected(val packageName: String): SenderDashboardEvents
    class FlagEnabled(val enabled: Boolean): SenderDashboardEvents
    class ApkTransferModeSelected(val apkTransferMode: ApkMode): SenderDashboardEvents

    /** The events under the names the dashboard's layouts give them. */
    companion object {
        /** Back and Disconnect ask to end the link first; the view model shows the disconnect dialog. */
        val BackClicked: SenderDashboardEvents get() = OnBackPress
        val DisconnectDialogRequested: SenderDashboardEvents get() = OnBackPress
        /**
         * HowToClicked and OnActionClick both yield ShowIntro, so one handler serves both.
         */
        val HowToClicked: SenderDashboardEvents get() = ShowIntro
        val OnActionClick: SenderDashboardEvents get() = ShowIntro
        /** The phone header's tap measures the phone again. */
        val ReceiveTicketClicked: SenderDashboardEvents get() = OnRescan
        /**
         * Returns the same APKSelectionUpdated singleton every call, so equality checks against it
         * hold.
         */
        val ApkSelectionUpdated: SenderDashboardEvents get() = APKSelectionUpdated
    }
}
