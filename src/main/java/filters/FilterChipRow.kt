package filters

import androidx.compose.runtime.Composable
import filter.ContentFilter
import filter.FilterChips

/** The selection's filter chips (FilterChips) under the names the landscape phone layout gives them. */
@Composable
fun FilterChipRow(items: List<ContentFilter>, selectedItems: Set<ContentFilter>, onItemClick: (Int, ContentFilter) -> Unit) =
    FilterChips(filters = items, activeFilters = selectedItems, onClick = onItemClick)
