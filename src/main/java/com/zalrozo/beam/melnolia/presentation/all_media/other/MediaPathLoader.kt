/*
 * Deletes the files behind the current items by their paths; onDeleteFinished(true) runs only when
 * deleteFiles returns true, and a false result reports nothing.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.other

import kotlinx.coroutines.CoroutineScope

class MediaPathLoader(private val model: OtherMediaViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val paths =
            model.currentItems.map { media -> media.path }
        if (model.deleteFiles(paths)) {
            model.onDeleteFinished(
                true
            )
        }
    }
}
