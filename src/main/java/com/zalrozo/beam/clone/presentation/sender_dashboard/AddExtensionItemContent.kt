/*
 * Renders the add-extension grid cell for the window category; a tap sends a ShowMessage event
 * with a fixed key through onEvent.
 */
package com.zalrozo.beam.clone.presentation.sender_dashboard

import androidx.compose.runtime.Composable
import window.WindowCategory
import androidx.compose.foundation.lazy.grid.LazyGridItemScope

internal class AddExtensionItemContent(
    private val windowCategory: WindowCategory,
    private val onEvent: (SenderDashboardEvents) -> Unit
) {
    @Composable
    fun renderItem(item: LazyGridItemScope) {
        AddCustomFileItem(
            windowCategory = windowCategory,
            onClick = { sendAddNewExtensionKey(onEvent) }
        )
    }

    private fun sendAddNewExtensionKey(onEvent: (SenderDashboardEvents) -> Unit) {
        // Only the key travels; the receiver of onEvent decides what to show.
        onEvent.invoke(SenderDashboardEvents.ShowMessage("add_new_extension_name_key"))
    }
}
