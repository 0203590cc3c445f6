/*
 * Renders a label cell in a lazy grid by resolving the entry's Int key as a string resource id and
 * showing it through the date header wrapper.
 */
package com.zalrozo.beam.share.presentation.history

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

class HistoryScreenLabelItem(private val entry: Map.Entry<Int, *>) {

    @Composable
    fun renderItem(itemScope: LazyGridItemScope) {
        historyDateItemWrapper(modifier = Modifier, headerType = stringResource(entry.key))
    }
}
