package com.zalrozo.backup.restore.ui.ui.desktop.selection_confirmation

import app.ui.components3.WindowSize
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
import com.zalrozo.beam.share.presentation.sender.selection_confirmation.SelectionConfirmationEvent as SelectionConfirmationUiEvent
import app.ui.util.NavigationCommand
import app.dialog3.IndeterminateProgressDialog
import app.share.FileSharer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.navigation.scope.NavScope
import app.common.util.dispatchContent
import purchase.showPurchaseSheet

@Composable
fun BackupFilesSelectionConfirmationScreen(
    navigator: NavScope,
    fileNavigator: FileSharer,
    windowSize: WindowSize,
    model: BackupFilesSelectionConfirmationViewModel = hiltViewModel(),
) {
    val coroutinesScope = rememberCoroutineScope()
    val uiStateCollected by model.state.collectAsStateWithLifecycle()
    // The purchase flow needs an Activity. Casting a null LocalActivity throws, so this screen
    // must be hosted in an Activity.
    val activity = LocalActivity.current as Activity

    // The constant key starts collection once when the screen enters composition and keeps it
    // across recompositions. collectLatest cancels handling of an event still in progress when the
    // next one arrives.
    LaunchedEffect(true) {
        model.events.collectLatest { event ->
            when (event) {
                is NavigationCommand.Navigate -> {
                    navigator.canNavigateUp()
                    navigator.navigateTo(event.destination)
                }
                is NavigationCommand.NavigateBack -> {
                    navigator.navigateUp()
                }
            }
        }
    }
    if (uiStateCollected.loading) {
        IndeterminateProgressDialog()
    }

    // Back press goes to the view model as a Confirm event instead of navigating up here.
    BackHandler { model.onEvent(SelectionConfirmationUiEvent.Confirm) }
    SelectionConfirmationContent(
        windowSizeCategory = windowSize.category,
        uiState = uiStateCollected,
        eventHandler = model::onEvent,
        onSingleItemSelected = { dataContent ->
            coroutinesScope.launch {
                fileNavigator.dispatchContent(dataContent, navigator)
            }
        },
    )

    // Only a purchase state draws something here. Every other state leaves the screen unchanged.
    when (val state = model.dialogState) {
        is ConfirmationState.PurchaseData -> {
            showPurchaseSheet(
                windowSizeCategory = windowSize.category,
                fileSelectionDescription = state.description,
                availableCredits = state.availableCredits,
                requiredCredits = state.requiredCredits,
                price = state.price,
                onDismiss = { model.clearDialogState() },
                onProceed = {
                    model.launchPurchase(activity)
                    model.clearDialogState()
                },
            )
        }
        else -> Unit
    }
}
