/*
 * Draws one selectable cell of a lazy grid through SelectableContentItem. The entry at the index
 * is cast to Content. A single showcase step is attached only when the index equals
 * getGridScrollOffset(bottomSpacer). Unlike the thumbnail cells, onSelect and onDeleteClick are
 * passed through unwrapped, together with the item and its index. The size is chosen from the
 * window category.
 */
package app.contentselection

import androidx.compose.foundation.layout.y
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.components.share.ContentThumbnailComponent
import app.core2.ContentType
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifierAligned
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSizeUtils
import app.ui.theme2.ThemeDimens

class LazyGridTabContent(
    private val items: List<Any?>,
    private val windowCategory: WindowCategory,
    private val selectedIndex: ContentType,
    private val onSelect: (Any?) -> Unit,
    private val onDeleteClick: (Any?) -> Unit,
    private val bottomSpacer: State<Int>,
    private val itemGap: LazyGridState,
    private val itemGap2: ShowcaseState,
    private val headerContent: String,
) : @Composable LazyGridItemScope.(Int) -> Unit {

    @Composable
    override fun LazyGridItemScope.invoke(index: Int) {
        // Every entry must be a Content. Any other entry, null included, makes this cast
        // throw.
        val item = items[index] as ContentSelectionUiState.Content

        // Cells other than the targeted one get no showcase step.
        var modifier: Modifier = Modifier

        // The showcase step is attached only to the item the tour points at
        if (index == getGridScrollOffset(bottomSpacer)) {
            val overlayConfig = Color.Companion
            // The single step shows headerContent and points at this index in the itemGap grid
            // state. Its colours come from Color.Companion calls.
            modifier = modifier.addShowCaseModifierAligned(
                showcaseState = itemGap2,
                order = 1,
                target = ScrollTarget.LazyGridTarget(
                    itemGap,
                    index,
                ),
                text = headerContent,
                overlayColor = overlayConfig.a(),
                highlightColor = overlayConfig.k(),
            )
        }

        // contentModifier is built from the theme's content spacing. The callbacks receive
        // whatever SelectableContentItem passes them.
        ContentThumbnailComponent.SelectableContentItem(
            modifier = modifier,
            contentModifier = Modifier.y(ThemeDimens.getDimens().contentSpacing()),
            item = item,
            index = index,
            contentType = selectedIndex,
            size = if (WindowSizeUtils.isTabletLayout(windowCategory)) {
                // Tablet layouts use the larger item size, and all others use the regular size.
                ThemeDimens.getDimens().largeItemSize()
            } else {
                ThemeDimens.getDimens().itemSize()
            },
            selectItem = onSelect,
            onDeleteClick = onDeleteClick,
        )
    }
}
