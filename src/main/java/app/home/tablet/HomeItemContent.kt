/*
 * Renders the home screen's recommendation row inside a lazy grid cell, showing up to two items
 * side by side, one for similar images and one for duplicate images. Each item appears only when
 * its text in the UI state is non-null. Clicking an item sends two events in a fixed order: first
 * the media type change, then the matching recommendation event.
 */
package app.home.tablet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.home.HomeUiState
import app.ui.theme2.ThemeDimens
import com.zalrozo.beam.melnolia.presentation.home.HomeEvent
import com.zalrozo.beam.melnolia.presentation.util.MediaType

class HomeItemContent(
    val uiState: HomeUiState,
    val onEvent: (HomeEvent) -> Unit,
) {
    /**
     * This is an extension on LazyGridItemScope, so it can only be called from within a lazy grid
     * item's content.
     */
    @Composable
    fun LazyGridItemScope.renderItem(){
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both items take weight 1f, so two items split the row equally, and a single item
            // fills the whole row.
            uiState.similarImagesItem?.let {
                RecommendationItemLTL(
                    modifier = Modifier.weight(1f),
                    text = it,
                    screenType = {
                        onEvent.invoke(HomeEvent.MediaTypeChanged(MediaType.SimilarImages()))
                        onEvent.invoke(HomeEvent.OnSimilarRecommendation)
                    }
                )
            }
            // The media type is reported before the recommendation event, so the type change is
            // sent first.
            uiState.duplicateImagesItem?.let {
                RecommendationItemLTL(
                    modifier = Modifier.weight(1f),
                    text = it,
                    screenType = {
                        onEvent.invoke(HomeEvent.MediaTypeChanged(MediaType.DuplicateImages()))
                        onEvent.invoke(HomeEvent.OnDuplicateRecommendation)
                    }
                )
            }
        }
    }
}
