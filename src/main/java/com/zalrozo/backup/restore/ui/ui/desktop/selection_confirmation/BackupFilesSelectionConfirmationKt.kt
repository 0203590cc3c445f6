/*
 * Hosts the backup file selection confirmation screen. It renders the view model's state through
 * SelectionConfirmationContent, passes user events to the model, and reacts to one-off navigation
 * commands that the model emits. Tapping an item hands its data to the file sharer, whose callback
 * can open an image preview for a path. A separate dialog state on the model drives the purchase
 * sheet, and that sheet's result can start a purchase on the current Activity before the dialog
 * state is cleared.
 */
package com.zalrozo.backup.restore.ui.ui.desktop.selection_confirmation

import adaptive.WindowSize
import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.selection.confirm.SelectionConfirmationContent
import app.selection.confirm.SelectionEvent as SelectionConfirmationUiEvent
import app.navigation6.Labeled
import destinations3.ImagePreviewDestination
import app.ui.util.NavigationCommand
import app.dialog3.IndeterminateProgressDialog
import app.share.FileSharer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.navigation.scope.NavScope
import app.common.util.dispatchContent
import app.purchase.ui.BackupDataPurchaseSheet as showPurchaseSheet

@Composable
fun BackupFilesSelectionConfirmationScreen(
    navigator: NavScope,
    fileNavigator: FileSharer,
    windowSize: WindowSize,
    model: BackupFilesSelectionConfirmationViewModel = hiltViewModel(),
) {
    val coroutinesScope = rememberCoroutineScope()
    val uiStateCollected by model.state.collectAsStateWithLifecycle()
    // The Activity is needed by launchPurchase, and the cast expects the composable to be hosted
    // in an Activity.
    val activity = LocalActivity.current as Activity

    // The key is a constant, so event collection starts once each time the screen enters
    // composition and does not restart on recomposition.
    LaunchedEffect(true) {
        model.events.collectLatest { event ->
            when (event) {
                is NavigationCommand.Navigate -> {
                    // Popping first makes the new destination replace this screen instead of
                    // stacking on top of it.
                    navigator.navigateUp()
                    navigator.navigateTo(event.destination as Labeled)
                }
                is NavigationCommand.NavigateBack -> {
                    navigator.navigateUp()
                }
                else -> {}
            }
        }
    }
    if (uiStateCollected.loading) {
        IndeterminateProgressDialog()
    }

    // Back is sent to the model as a Confirm event, so the model decides whether and how to leave
    // the screen.
    BackHandler { model.onSelectionEvent(SelectionConfirmationUiEvent.Confirm) }
    SelectionConfirmationContent(
        windowCategory = windowSize.category,
        uiState = uiStateCollected,
        onEvent = model::onSelectionEvent,
        handleNavigation = { event ->
            if (event is SelectionConfirmationUiEvent.ItemSelected) coroutinesScope.launch {
                fileNavigator.dispatchContent(event.data) { path -> navigator.navigateTo(ImagePreviewDestination.toRoute(path)) }
            }
        },
    )

    // This is read again on every recomposition. Only PurchaseData shows a sheet here, and any
    // other state renders nothing.
    when (val state = model.getDialogState()) {
        is ConfirmationState.PurchaseData -> {
            // Both cancel and a result clear the dialog state, but a purchase starts only when the
            // result is true.
            showPurchaseSheet(
                windowCategory = windowSize.category,
                description = state.description,
                extra1 = state.availableCredits,
                extra2 = state.requiredCredits,
                price = state.price,
                onCancel = { model.clearDialogState() },
                onResult = { proceed ->
                    if (proceed) model.launchPurchase(activity)
                    model.clearDialogState()
                },
            )
        }
        else -> Unit
    }
}
