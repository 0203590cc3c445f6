/*
 * Passes each LinksEvent unchanged to viewModel.onEvent, the same as LinksEventForwarder.
 */
package com.zalrozo.scanner.ui.ui.simple

class LinksEventHandler(private val viewModel: LinksViewModel) {
    fun forwardEvent(event: LinksEvent) {
        viewModel.onEvent(event)
    }
}
