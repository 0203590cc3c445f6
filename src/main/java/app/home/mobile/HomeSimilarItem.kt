/*
 * Shows recommendation rows for similar and duplicate images in a grid cell. Each row is drawn
 * only when its state item is non-null, so the column can be empty. A tap sends two events in a
 * fixed order: first MediaTypeChanged with the matching media type, then the matching
 * recommendation event.
 */
package app.home.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.common.row.RecommendationItem
import app.home.HomeUiState
import com.zalrozo.beam.melnolia.presentation.home.HomeEvent
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import app.resources3.DimenIds

class HomeSimilarItem(private val state: HomeUiState, private val onEvent: (HomeEvent) -> Unit) {
    @Composable
    fun LazyGridItemScope.Content() {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(DimenIds.dp_4)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null similarImagesItem draws nothing. A non-null one is handed to
            // RecommendationItem unchanged.
            state.similarImagesItem?.let {
                RecommendationItem(
                    modifier = Modifier.fillMaxWidth(),
                    item = it,
                    onClick = {
                        onSimilarImagesClick(onEvent)
                    }
                )
            }

            state.duplicateImagesItem?.let {
                RecommendationItem(
                    modifier = Modifier.fillMaxWidth(),
                    item = it,
                    onClick = {
                        onDuplicateImagesClick(onEvent)
                    }
                )
            }
        }
    }

    /**
     * Both events go through the same callback one after the other, media type first. Each click
     * builds a new MediaType.SimilarImages instance.
     */
    private fun onSimilarImagesClick(onEvent: (HomeEvent) -> Unit) {
        onEvent(HomeEvent.MediaTypeChanged(MediaType.SimilarImages()))
        onEvent(HomeEvent.OnSimilarRecommendation)
    }

    /**
     * Follows the same order as the similar-images handler, using DuplicateImages and
     * OnDuplicateRecommendation.
     */
    private fun onDuplicateImagesClick(onEvent: (HomeEvent) -> Unit) {
        onEvent(HomeEvent.MediaTypeChanged(MediaType.DuplicateImages()))
        onEvent(HomeEvent.OnDuplicateRecommendation)
    }
}
