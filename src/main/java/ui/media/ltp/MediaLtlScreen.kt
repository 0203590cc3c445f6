package ui.media.ltp

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import app.allmedia.AllMediaState
import app.showcase.ShowcaseState
import app.ui.components3.WindowSize
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction

/**
 * The all-media screen on a tablet in landscape: the tablet's top bar, tabs, grid and selection bar,
 * laid out as in portrait over the wider window.
 */
@Composable
fun ColumnScope.MediaLTLScreen(
    showcaseState: ShowcaseState,
    state: LazyGridState = rememberLazyGridState(),
    columns: Int,
    aspectRatio: Float,
    mediaState: AllMediaState,
    windowSize: WindowSize,
    mediaList: List<Any?>,
    onEvent: (MediaListAction) -> Unit,
    onTabClick: (Int) -> Unit,
) = MediaLTPScreen(showcaseState, state, columns, aspectRatio, mediaState, windowSize, mediaList, onEvent, onTabClick)
