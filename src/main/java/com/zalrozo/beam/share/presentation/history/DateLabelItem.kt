/*
 * Renders a category group's title cell in a lazy grid, resolving the group's categoryType as a
 * string resource id and passing the text to the category header wrapper.
 */
package com.zalrozo.beam.share.presentation.history

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.history2.CategoryGroup

class DateLabelItem(private val categoryGroup: CategoryGroup) {

    @Composable
    fun renderItem(itemScope: LazyGridItemScope) {
        historyCategoryHeaderWrapper(
            modifier = Modifier,
            title = stringResource(categoryGroup.categoryType)
        )
    }
}
