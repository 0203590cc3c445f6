package app.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.topbar.MediaTopBar
import app.ui.components3.HowToItem
import app.ui.components3.TopBarAction
import app.ui.components3.WindowCategory
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction

/** The media lists' headers, as the tablet layouts call them. */
object HeaderComponents {

    /**
     * The title row of a media grid (MediaTopBar): back, title and count, the selection bar in
     * selection mode, and the how-to entry. Every tile counts as selected when [selectedCount]
     * reaches [totalCount].
     */
    @Composable
    fun MediaHeader(
        banner: Any?,
        windowCategory: WindowCategory,
        modifier: Modifier,
        isShowcaseEnabled: Boolean,
        isLoading: Boolean,
        isSelectionMode: Boolean,
        showSort: Boolean,
        title: String,
        gridState: LazyGridState,
        totalCount: Int,
        contentPadding: PaddingValues,
        showBackButton: Boolean,
        howTo: HowToItem?,
        selectedCount: Int,
        subtitle: String?,
        onBackClick: () -> Unit,
        onEvent: (MediaListAction) -> Unit,
    ) = MediaTopBar(
        windowCategory = windowCategory,
        modifier = modifier,
        isAllSelected = totalCount > 0 && selectedCount == totalCount,
        isSelectionMode = isSelectionMode,
        showFilter = false,
        isLoading = isLoading,
        showSort = showSort,
        title = title,
        gridState = gridState,
        totalCount = totalCount,
        contentPadding = contentPadding,
        showBackButton = showBackButton,
        action = howTo?.let { TopBarAction(onClick = it.onClick) },
        selectedCount = selectedCount,
        subtitle = subtitle,
        onBackClick = onBackClick,
        onEvent = onEvent,
    )
}
