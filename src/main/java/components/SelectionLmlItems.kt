package components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import app.core2.ContentType
import com.zalrozo.beam.share.presentation.sender.selection.SelectionAction
import com.zalrozo.migration.model.DataContent
import content.Content

// The selection's item views as its landscape phone layout calls them.

/** An app of the selection (LoadListContentItem): a tap selects or deselects it, its icon opens it. */
@Composable
fun AppGridItem(
    modifier: Modifier,
    rowModifier: Modifier,
    item: Content,
    index: Int,
    contentType: ContentType,
    shape: Shape,
    spacing: Dp,
    contentPadding: PaddingValues,
    onEvent: (SelectionAction) -> Unit,
    onOpenContent: (DataContent) -> Unit,
) = LoadListContentItem(
    modifier = modifier.then(rowModifier).clip(shape).padding(contentPadding),
    item = item,
    index = index,
    contentType = contentType,
    imagePadding = spacing,
    onItemClick = onEvent,
    rightContent = onOpenContent,
)

/** A picture, video, song or file of the selection (LoadGridSelectionItem): a tap selects it, its details icon runs [onLongClick]. */
@Composable
fun MediaGridItem(
    modifier: Modifier,
    contentType: ContentType,
    dataContent: DataContent,
    isSelected: Boolean,
    accentColor: Int,
    textSize: TextUnit,
    spacing: Dp,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onOpenContent: (DataContent) -> Unit,
) = LoadGridSelectionItem(
    modifier = modifier,
    selected = isSelected,
    contentType = contentType,
    contentPadding = spacing,
    labelTextSize = textSize,
    colorIndex = accentColor,
    onSelect = onClick,
    onDetails = onLongClick,
    onShare = onOpenContent,
    dataContent = dataContent,
)
