/*
 * Navigates back once if an exit is pending, clearing that flag, then always turns loading off,
 * leaving selection untouched.
 */
package com.zalrozo.beam.melnolia.presentation.locked

import app.ui.util.NavigationCommand

internal class ExitSelectionLambda(
    private val model: LockViewModel
) {
    suspend operator fun invoke() {
        if (model.hasPendingExit()) {
            model.setPendingExit(false)
            model.emitAndSendEvent { noEffect() }
        }
        model.updateState { it.copy(isInProgress = false) }
    }

    private fun noEffect() = NavigationCommand.NavigateBack
}
