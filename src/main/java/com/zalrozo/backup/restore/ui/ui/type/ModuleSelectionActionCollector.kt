/*
 * Turns each DialogResult into one UI action: opening a fixed deep link, navigating to a
 * destination, popping the back stack, or nothing. The screen feeds it the view model's events.
 */
package com.zalrozo.backup.restore.ui.ui.type

import android.content.Context
import app.util4.openDeeplink
import app.nav.common.DialogResult
import app.nav.common.navigateToDestination
import kotlinx.coroutines.flow.FlowCollector
import app.navigation.scope.NavScope

class ModuleSelectionActionCollector(
    private val navigator: NavScope,
    private val context: Context
) : FlowCollector<DialogResult> {

    override suspend fun emit(value: DialogResult) {
        when (value) {

            is DialogResult.Message -> {
                // The Message payload is never read, so every Message opens this same link through
                // the stored context.
                context.openDeeplink("smarttransfer://module/profile")
            }

            is DialogResult.Navigate -> {
                navigator.navigateToDestination(value.destination)
            }

            DialogResult.Back -> navigator.popBackStack()

            // None carries no action and is ignored.
            DialogResult.None -> {
                // Nothing to do
            }
        }
    }
}
