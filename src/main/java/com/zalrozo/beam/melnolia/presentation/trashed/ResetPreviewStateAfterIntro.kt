package com.zalrozo.beam.melnolia.presentation.trashed

import app.ui.util.NavigationCommand

object ResetPreviewStateAfterIntro {
    /**
     * Same steps as ResetPreviewState, so a change to one belongs in both.
     */
    suspend fun resetPreviewStateAfterIntro(model: TrashViewModel) {
        if (model.isInPreview) {
            model.isInPreview = false
            model.showEffectFor { NavigationCommand.NavigateBack }
        }
        model.clearSelectionFor(false)
        model.reloadFiles()
    }
}
