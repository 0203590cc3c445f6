/*
 * Passes the model's renamedPaths to trashMedia with false, then empties that list.
 */
package com.zalrozo.beam.melnolia.presentation.trashed

object ClearRenamedFiles {
    internal suspend fun clearRenamedFiles(model: TrashViewModel) {
        model.melnoLiaCore.trashMedia(model.renamedPaths, false)
        model.renamedPaths.clear()
    }
}
