/*
 * Models the mutually exclusive dialogs the share flow can show: an activation-code entry, a
 * configured compose popup, or a purchase summary built from display strings.
 */
package com.zalrozo.beam.share.presentation.choose_network

import app.activation.dialog.ActivationState
import com.zalrozo.common.ui.dialog.compose.ComposeDialogConfiguration

sealed interface ShareDialogState {
    /**
     * The defaults let a fresh dialog start with an empty code in the IDLE state.
     */
    data class ActivationCode(
        val code: String = "",
        val state: ActivationState = ActivationState.IDLE
    ): ShareDialogState

    data class Popup(val configuration: ComposeDialogConfiguration): ShareDialogState

    data class PurchaseData(
        val subTitle : String,
        val purchasedData :String,
        val price :String
    ) : ShareDialogState
}
