/*
 * Draws a grid date header labelled with the first item's month and year, whose select-all
 * callback sends OnSelectAllClick through onAction.
 */
package app.medialist.ltp

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class ShowMediaListItem(
  private val items: List<MediaEntity>,
  private val selectable: Boolean,
  private val highlighted: Boolean,
  private val onAction: (MediaListAction) -> Unit
) {

  @Composable
  fun drawItem(scope: LazyGridItemScope) {
    // items must be non-empty, because first() throws on an empty list.
    val s = items.first().modifiedMonthAndYearString
    val onSelectAll = { onAction(MediaListAction.OnSelectAllClick) }
    DateItemHorizontalLtl(selectable, s, highlighted, onSelectAll)
  }

}
