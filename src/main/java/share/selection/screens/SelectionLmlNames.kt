package share.selection.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.components.share.ShareAppBar
import app.core2.ContentType
import app.showcase.ScrollTarget
import com.zalrozo.beam.share.presentation.sender.selection.SelectionAction
import com.zalrozo.migration.model.DataContent
import content.Content
import content.ContentSelectionState
import filter.ContentFilter

// The names the selection's landscape phone layout (ContentSelectionScreenLML) reads the view model's state, its items
// and actions by: each is the member or action of the selection screen that does the same.

/** The search field stands in the header's place while it is open. */
val ContentSelectionState.isSelectionMode: Boolean get() = searchView
val ContentSelectionState.type: ContentType get() = selectedContentType
val ContentSelectionState.selectedItemsCount: Int get() = totalCount
val ContentSelectionState.subtitle: String get() = selectionSize
val ContentSelectionState.items: List<Content> get() = mediaList
val ContentSelectionState.selectedTypeIndex: Int get() = selectedTabIndex
val ContentSelectionState.filters: List<ContentFilter> get() = filterItems
val ContentSelectionState.isLoading: Boolean get() = showProgress

val Content.content: DataContent get() = dataContent
val Content.isSelected: Boolean get() = selected

/** A file's id on this screen is its path (the preview and the details take the path). */
val DataContent.id: String get() = path
val DataContent.type: ContentType get() = contentType

/** The how-to button starts the screen's intro. */
val SelectionAction.Companion.ShowHowTo: SelectionAction get() = SelectionAction.ShowIntro

/** A picture's more icon opens the selection's preview of it. */
fun SelectionAction.Companion.PreviewImage(id: String): SelectionAction = SelectionAction.FileSelected(id)

/** A tap selects or deselects the item. */
fun SelectionAction.Companion.ItemClicked(index: Int, item: Content): SelectionAction = SelectionAction.ItemSelected(index, item)

/** A long press shows the file's information. */
fun SelectionAction.Companion.ItemLongClicked(id: String): SelectionAction = SelectionAction.FileAdded(id)

/** A filter chip's tap picks that filter. */
fun SelectionAction.Companion.ItemSelected(index: Int): SelectionAction = SelectionAction.SetPosition(index)

fun ScrollTarget.Companion.ListItem(state: LazyListState, position: Int): ScrollTarget = ScrollTarget.ByLazyListState(state, position)

fun ScrollTarget.Companion.GridItem(state: LazyGridState, position: Int): ScrollTarget = ScrollTarget.ByLazyGridState(state, position)

/**
 * The selection's app bar as the layout calls it: while items are selected, the selection bar whose reset clears the
 * selection; otherwise the title with the layout's actions. The search opens from the layout's own search icon.
 */
@Composable
fun SelectionLmlAppBar(
    modifier: Modifier,
    title: String,
    selectedCount: Int,
    selectionTitle: String,
    onBackPress: () -> Unit,
    @Suppress("UNUSED_PARAMETER") onSearch: () -> Unit,
    onResetSelection: () -> Unit,
    actions: @Composable RowScope.() -> Unit,
) = ShareAppBar(
    modifier = modifier, title = title, count = selectedCount, subtitle = selectionTitle, onBackPress = onBackPress,
    resetSelectionMode = onResetSelection, actions = actions,
)
