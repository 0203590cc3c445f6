/*
 * Composes one media cell of a lazy grid for an index and turns its click, long-press, select,
 * favourite and detail gestures into MediaListAction values sent to onAction. The selected flag
 * switches click and long press between selecting and viewing. In duplicate-image and
 * duplicate-video lists, index 0 is not selectable and shows a toast of message instead. Showcase
 * modifiers mark the cell at the state's selected index and the cell at index 1.
 */
package app.medialist.ltp

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.showcase.ScrollTarget
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifiers
import app.ui.components3.WindowSize
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class GridItemContent(
  private val entities: List<MediaEntity>,
  private val mediaType: MediaType,
  private val entries: List<DateEntry>,
  private val gridState: LazyGridState,
  private val showcaseState: ShowcaseState,
  private val showcaseLabels: List<ShowcaseComposeScope.Label>,
  private val windowSize: WindowSize,
  private val spacing: Float,
  private val selected: Boolean,
  private val onAction: (MediaListAction) -> Unit,
  private val context: Context,
  private val message: String,
  private val selectedIndexState: State<Int>
) {
  @Composable
  fun drawGridItem(
    scope: LazyGridItemScope,
    index: Int
  ) {
    val entity = entities[index]
    // Only index 0 of a duplicate list gets false here; every other media type always gets true.
    val showEntry =
      when (mediaType) {
        is MediaType.DuplicateImages, is MediaType.DuplicateVideos -> index > 0
        else -> true
      }
    // entity is read before this check, so index must be within entities even when nothing is
    // drawn for indices at or past entries.size.
    if (index < entries.size) {
      // Reading the State here ties recomposition to it; with value 4, cells 1 and 4 get showcase
      // modifiers and all others a plain Modifier.
      val modifier =
        if (selectedIndexState.value != index && index != 1) Modifier
        else
          Modifier.addShowCaseModifiers(
            showcaseState,
            showcaseLabels,
            ShowcaseContentPosition.CONTENT_RIGHT,
            ScrollTarget.LazyGridTarget(gridState, index)
          )
      val category = windowSize.category
      val onClick = {
        if (selected) {
          when (showEntry) {
            true -> onAction(MediaListAction.OnItemSelected(index, entity.H()))
            else -> Toast.makeText(context, message, Toast.LENGTH_LONG).show()
          }
        } else {
          onAction(MediaListAction.ViewItem(entity))
        }
      }
      val onOpen = { onAction(MediaListAction.OnItemFavourite(index, entity.i())) }
      // Long press mirrors click: in selection mode it views the item, otherwise it starts
      // selection through OnItemLongClick.
      val onLongPress = {
        when (showEntry) {
          true ->
            when (selected) {
              true -> onAction(MediaListAction.ViewItem(entity))
              else -> onAction(MediaListAction.OnItemLongClick(index, entity.H()))
            }
          else -> Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
      }
      // Unlike click and long press, this does nothing for index 0 of a duplicate list.
      val onSelect = {
        when (showEntry) {
          true -> onAction(MediaListAction.OnItemSelected(index, entity.H()))
          else -> Unit
        }
      }
      val onDetail = { onAction(MediaListAction.ShowImageDetails(entity)) }

      MediaItemLtl(
        modifier = modifier,
        category = category,
        spacing = spacing,
        selected = selected,
        entity = entity,
        onClick = onClick,
        onOpen = onOpen,
        onLongPress = onLongPress,
        onSelect = onSelect,
        onDetail = onDetail
      )
    }
  }
}
