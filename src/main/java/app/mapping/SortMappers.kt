package app.mapping

import app.model.option.SortOption
import app.model.order.SortOrder

// No branches, so every call ends in NoWhenBranchMatchedException.
fun SortOption.toSortOrder(): SortOrder = when (this) {
}
