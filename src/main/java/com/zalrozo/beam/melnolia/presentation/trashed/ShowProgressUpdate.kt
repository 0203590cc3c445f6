/*
 * Marks the trash screen's UI state as in progress, copying every other field unchanged.
 */
package com.zalrozo.beam.melnolia.presentation.trashed

import media.locked.LockedState

internal suspend fun showProgressUpdate(model: TrashViewModel) {
    model.updateUiState { setProgress(this) }
}

private fun setProgress(lockedState: LockedState): LockedState {
    return lockedState.copy(isInProgress = true)
}
