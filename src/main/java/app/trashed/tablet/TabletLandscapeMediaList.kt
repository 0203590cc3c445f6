package app.trashed.tablet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import app.media.model.FileItem
import app.showcase.ShowcaseState
import app.ui.components3.WindowSize
import com.zalrozo.beam.melnolia.presentation.locked.LockedAction
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import media.locked.LockedState

/** The trash on a tablet held sideways: the bar and the grid of the tablet list, at the user's column count. */
@Composable
fun ColumnScope.TabletLandscapeMediaList(
    showcaseState: ShowcaseState, mediaState: LockedState, windowSize: WindowSize, gridState: LazyGridState, columns: Int,
    aspectRatio: Float, mediaList: List<FileItem>, onMediaEvent: (MediaListAction) -> Unit, onEvent: (LockedAction) -> Unit,
) = TrashLTPScreen(showcaseState, mediaState, windowSize, gridState, columns, aspectRatio, mediaList, onMediaEvent, onEvent)
