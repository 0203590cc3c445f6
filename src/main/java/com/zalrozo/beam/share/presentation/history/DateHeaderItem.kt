/*
 * Renders a date group's header cell in a lazy grid by passing the group's header type, with a
 * plain Modifier, to the date header wrapper.
 */
package com.zalrozo.beam.share.presentation.history

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.history2.DateGroupedData

class DateHeaderItem(private val dateGroup: DateGroupedData) {

    @Composable
    fun renderItem(itemScope: LazyGridItemScope) {
        historyDateItemWrapper(modifier = Modifier, headerType = dateGroup.headerType)
    }
}
