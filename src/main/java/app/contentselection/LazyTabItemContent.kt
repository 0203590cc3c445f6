/*
 * Draws one selectable row of a lazy list through SelectableContentItem. The entry at the index is
 * cast to Content. A single showcase step is attached only when the index equals
 * getListScrollOffset(bottomSpacer), and it targets this index in the sectionGap list state.
 * onSelect and onDeleteClick are forwarded unwrapped, and the item size follows the window
 * category.
 */
package app.contentselection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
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

class LazyTabItemContent(
    private val items: List<Any?>,
    private val windowCategory: WindowCategory,
    private val selectedIndex: ContentType,
    private val onSelect: (Any?) -> Unit,
    private val onDeleteClick: (Any?) -> Unit,
    private val bottomSpacer: State<Int>,
    private val sectionGap: LazyListState,
    private val itemGap: ShowcaseState,
    private val headerContent: String,
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun LazyItemScope.invoke(index: Int) {
        // Every entry must be a Content. Any other entry, null included, makes this cast
        // throw.
        val item = items[index] as ContentSelectionUiState.Content

        // Rows other than the targeted one keep the empty Modifier.
        var modifier: Modifier = Modifier

        // The showcase step is attached only to the item the tour points at
        if (index == getListScrollOffset(bottomSpacer)) {
            val overlayConfig = Color.Companion
            // The target is a LazyListTarget rather than a grid target, because the state here is
            // a LazyListState.
            modifier = modifier.addShowCaseModifierAligned(
                showcaseState = itemGap,
                order = 1,
                target = ScrollTarget.LazyListTarget(
                    sectionGap,
                    index,
                ),
                text = headerContent,
                overlayColor = overlayConfig.a(),
                highlightColor = overlayConfig.k(),
            )
        }

        // Despite its name, this value is the item size passed to size: the larger one for tablet
        // layouts and the regular one otherwise.
        val padding = if (WindowSizeUtils.isTabletLayout(windowCategory)) {
            ThemeDimens.getDimens().largeItemSize()
        } else {
            ThemeDimens.getDimens().itemSize()
        }

        // The item, its index and the content type go in together with the unwrapped callbacks.
        ContentThumbnailComponent.SelectableContentItem(
            modifier = modifier,
            item = item,
            index = index,
            contentType = selectedIndex,
            size = padding,
            selectItem = onSelect,
            onDeleteClick = onDeleteClick,
        )
    }
}
