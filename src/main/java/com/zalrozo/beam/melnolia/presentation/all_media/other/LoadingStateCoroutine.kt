/*
 * Sets isInProgress in the view model state to true; nothing here clears it again.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.other

import app.allmedia.AllMediaState

class LoadingStateCoroutine(private val viewModel: OtherMediaViewModel) {
    fun run() {
        viewModel.updateState {
            it.withLoading()
        }
    }

    private fun AllMediaState.withLoading() = copy(isInProgress = true)
}
