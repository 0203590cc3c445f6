package com.zalrozo.beam.melnolia.presentation.trashed

import app.ui.util.NavigationCommand

object ResetPreviewState {
    suspend fun resetPreviewStateAfterIntro(model: TrashViewModel) {
        // Pops the preview screen first, then clears the selection and reloads the list.
        if (model.isInPreview) {
            model.isInPreview = false
            model.showEffectFor { NavigationCommand.NavigateBack }
        }
        model.clearSelectionFor(false)
        model.reloadFiles()
    }
}
