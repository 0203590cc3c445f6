/*
 * Models which confirmation dialog the screen should show: either the purchase figures for the
 * purchase sheet or a generic dialog configuration.
 */
package com.zalrozo.backup.restore.ui.ui.desktop.selection_confirmation

import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

sealed interface ConfirmationState {
    data class PurchaseData(
        val description: String,
        val availableCredits: Long,
        val requiredCredits: Long,
        val price: String,
    ) : ConfirmationState
    data class Popup(val configuration: DialogConfiguration) : ConfirmationState
}
