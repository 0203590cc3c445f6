package com.zalrozo.beam.melnolia.presentation.trashed

object ClearRenamedFiles {
    suspend fun clearRenamedFiles(model: TrashViewModel) {
        model.melnoLiaRepository.deleteFiles(model.renamedPaths, false)
        // Runs only after deleteFiles returns. If that call throws, the paths are kept.
        model.renamedPaths.clear()
    }
}
