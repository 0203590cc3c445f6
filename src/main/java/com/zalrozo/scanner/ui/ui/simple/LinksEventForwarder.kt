/*
 * Passes each LinksEvent unchanged to the given LinksViewModel's onEvent and adds no logic.
 */
package com.zalrozo.scanner.ui.ui.simple

class LinksEventForwarder(private val viewModel: LinksViewModel) {
    fun forwardEvent(event: LinksEvent) {
        viewModel.onEvent(event)
    }
}
