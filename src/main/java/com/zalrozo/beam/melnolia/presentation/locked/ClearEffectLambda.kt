/*
 * Finishes a completed move: a pending exit is cleared and triggers NavigateBack, then loading
 * always stops and clearSelection(false) runs.
 */
package com.zalrozo.beam.melnolia.presentation.locked

import app.ui.util.NavigationCommand

internal class ClearEffectLambda(
    private val model: LockViewModel
) {
    suspend operator fun invoke() {
        if (model.hasPendingExit()) {
            model.setPendingExit(false)
            model.emitAndSendEvent { noEffect() }
        }
        model.updateState { it.copy(isInProgress = false) }
        model.clearSelection(false)
    }

    private fun noEffect() = NavigationCommand.NavigateBack
}
