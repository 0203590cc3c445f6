package mobile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import app.showcase.ShowcaseState
import app.ui.components3.WindowSize
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import jalnero.mobile.SpecificMediaListLMLScreen
import jalnero.screen.MediaGroupsState

/**
 * One group's media on a phone in portrait: the group's header and grid as on a phone in
 * landscape, at the portrait column count and cell ratio.
 */
@Composable
fun ColumnScope.specificMediaListLmpScreen(
    showcaseState: ShowcaseState,
    lazyGridState: LazyGridState,
    gridSize: Int,
    floatingButtonXFactor: Float,
    state: MediaGroupsState,
    windowSize: WindowSize,
    mediaList: List<MediaEntity>,
    mediaType: MediaType,
    onEvent: (MediaListAction) -> Unit,
) = SpecificMediaListLMLScreen(showcaseState, lazyGridState, gridSize, floatingButtonXFactor, state, windowSize, mediaList, mediaType, onEvent)
