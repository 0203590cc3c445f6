/*
 * Lays out a right-aligned, vertically centred row that shows the sort option menu. The menu
 * appears only when showMenu is false, enabled is true and a grid state exists.
 */
package app.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction

@Composable
fun MenuButtons(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    state: LazyGridState?,
    enabled: Boolean,
    showMenu: Boolean,
    onEvent: (MediaListAction) -> Unit,
) = Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.End,
    verticalAlignment = Alignment.CenterVertically
) {
    // A null state would leave no grid to pass into the sort actions, so the row stays empty then.
    // When showMenu is true, the menu is left out.
    if (!showMenu && enabled && state != null)
        OptionMenu(
        expanded = expanded,
        state = state,
        onEvent = onEvent
        )
}
