/*
 * Marks a load as started by copying the current UI state with isInProgress set to true, leaving
 * other fields unchanged; FolderGroupCollector and FolderGroupRefresher set it back to false once
 * a successful result is applied.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.other

import app.allmedia.AllMediaState
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import kotlinx.coroutines.flow.FlowCollector
import result.LoadResult

class LoadingFlagOn(private val model: OtherMediaViewModel) {
    suspend operator fun invoke(flow: FlowCollector<LoadResult<List<MediaEntity>>>) {
        model.updateUiState {
            withLoadingFlag()
        }
    }

    private fun AllMediaState.withLoadingFlag(): AllMediaState {
        return copy(
            isInProgress = true
        )
    }
}
