/*
 * Draws the send/receive block at the top of the home grid, choosing the composable by window
 * category. The two portrait categories use SendReceiveMedium, with horizontal padding added on
 * tablets. Both landscape categories use SendReceiveFilesExpanded, which also gets the grid's
 * scroll state. In every layout onSend wraps the stored Context in HomeEvent.ContextActionEvent
 * and onReceive wraps it in HomeEvent.ContextEvent, and both go to the single onItemAction
 * handler.
 */
package com.zalrozo.beam.share.presentation.home

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.transfer.expanded.SendReceiveFilesExpanded
import transfer.medium.SendReceiveMedium
import app.receiver.state.DeviceTypeButtonUiState
import app.showcase.ShowcaseState
import app.ui.theme2.ThemeDimens
import window.WindowCategory

// ─────────────────────────────────────────────────────────────────────────────
// itemContent renderer — handles the when(windowCategory) branch
// ─────────────────────────────────────────────────────────────────────────────

/**
 * Renders the first item of the grid, laid out by the window category.
 */
class HomeItemContentRenderer(
    private val windowCategory: WindowCategory,
    private val showcaseState: ShowcaseState,
    private val deviceTypeButtonUiState: DeviceTypeButtonUiState,
    private val onItemAction: (HomeEvent) -> Unit,
    private val context: Context,
    private val lazyGridState: LazyGridState,
) {
    // ------------------------------------------------------------------
    // Events sent by the item's two actions
    // ------------------------------------------------------------------

    private fun invokeMobileFirstAction(
        onAction: (HomeEvent) -> Unit,
        context: Context,
    ) {
        // Each first-action helper sends ContextActionEvent with the given Context.
        onAction(HomeEvent.ContextActionEvent(context))
    }

    /**
     * Each second-action helper sends ContextEvent, unlike the first actions.
     */
    private fun invokeTabletSecondAction(
        onEvent: (HomeEvent) -> Unit,
        context: Context,
    ) {
        onEvent(HomeEvent.ContextEvent(context))
    }

    private fun invokeMobileSecondAction(
        onAction: (HomeEvent) -> Unit,
        context: Context,
    ) {
        onAction(HomeEvent.ContextEvent(context))
    }

    /**
     * Sends the same event as the mobile first action.
     */
    private fun invokeTabletFirstAction(
        onAction: (HomeEvent) -> Unit,
        context: Context,
    ) {
        onAction(HomeEvent.ContextActionEvent(context))
    }

    /**
     * Sends the same event as the other second actions.
     */
    private fun invokeLandscapeSecondAction(
        onEvent: (HomeEvent) -> Unit,
        context: Context,
    ) {
        onEvent(HomeEvent.ContextEvent(context))
    }

    private fun invokeLandscapeFirstAction(
        onAction: (HomeEvent) -> Unit,
        context: Context,
    ) {
        onAction(HomeEvent.ContextActionEvent(context))
    }

    /**
     * The grid item scope is passed in, but the layout choice depends only on windowCategory.
     */
    @Composable
    fun renderItem(
        item: LazyGridItemScope,
    ) {
        // Every branch passes the same showcase and device-button state; only the composable, the
        // modifier and the grid state differ.
        when (windowCategory) {
            WindowCategory.MOBILE_PORTRAIT -> {
                // Mobile portrait passes no modifier of its own.
                SendReceiveMedium(
                    windowCategory = windowCategory,
                    showcaseState = showcaseState,
                    deviceTypeButtonUiState = deviceTypeButtonUiState,
                    onSend = { invokeMobileFirstAction(onItemAction, context) },
                    onReceive = { invokeMobileSecondAction(onItemAction, context) },
                )
            }

            WindowCategory.TABLET_PORTRAIT -> {
                // Tablet portrait adds horizontal screen padding on both sides.
                SendReceiveMedium(
                    modifier = Modifier.padding(horizontal = ThemeDimens.dimens.screenPadding),
                    windowCategory = windowCategory,
                    showcaseState = showcaseState,
                    deviceTypeButtonUiState = deviceTypeButtonUiState,
                    onSend = { invokeTabletFirstAction(onItemAction, context) },
                    onReceive = { invokeTabletSecondAction(onItemAction, context) },
                )
            }

            WindowCategory.MOBILE_LANDSCAPE, WindowCategory.TABLET_LANDSCAPE -> {
                // Only the expanded layout receives lazyGridState, the scroll state of the grid
                // that hosts this item.
                SendReceiveFilesExpanded(
                    windowCategory = windowCategory,
                    showcaseState = showcaseState,
                    deviceTypeButtonUiState = deviceTypeButtonUiState,
                    lazyGridState = lazyGridState,
                    onSend = { invokeLandscapeFirstAction(onItemAction, context) },
                    onReceive = { invokeLandscapeSecondAction(onItemAction, context) },
                )
            }
        }
    }
}
