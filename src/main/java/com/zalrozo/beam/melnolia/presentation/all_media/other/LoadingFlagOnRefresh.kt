/*
 * Sets isInProgress to true through a copy of the view model's state before a refresh; the flag
 * drops again only when a folder collector applies a successful result.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.other

import app.allmedia.AllMediaState
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import kotlinx.coroutines.flow.FlowCollector
import result.LoadResult

class LoadingFlagOnRefresh(private val model: OtherMediaViewModel) {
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
