/*
 * Draws the processing screen from the view model's state and turns its dialog-result events into
 * navigation. State is collected with lifecycle awareness, and dialog results from the events flow
 * are passed to ProcessingEffectCollector. System back, the header back button, cancel, continue
 * and dismiss all send the same OnBackPress event, so the view model alone decides what leaving
 * means.
 */
package com.zalrozo.backup.restore.ui.ui.processing

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.dialog3.CustomAlertDialog
import app.dialog3.IndeterminateProgressDialog
import app.navigation.scope.NavScope
import app.ui2.BackupMode
import app.ui2.BackupRecord
import app.ui2.RestoreSession
import lifecycleobserver.ObserveLifecycle
import processing2.AnalyzingScreen
import processing2.CompletedScreen
import app.resources3.StringResourceIds
import app.ui.components3.ContentLayoutWithBackButton
import app.nav.common.DialogResult
import kotlinx.coroutines.flow.filterIsInstance
import window.WindowSize

@Composable
fun ProcessingScreen(
    navigator: NavScope,
    windowSize: WindowSize,
    index: Int,
    total: Int,
    count: Int? = null,
    backupType: BackupRecord,
    moduleType: RestoreSession,
    backupMode: BackupMode = BackupMode.RESTORE,
    label: String? = null,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    model: ProcessingViewModel = hiltViewModel()
) {
    // The cast throws if the composition's context is not an Activity.
    val context = LocalContext.current as Activity
    val uiState = model.state.collectAsStateWithLifecycle()
    // Forwards the owner's lifecycle events to the view model
    ObserveLifecycle(model, lifecycleOwner.lifecycle)

    // The constant key starts the collection once per entry into composition and cancels it when
    // the screen leaves.
    LaunchedEffect(true) {
        // Events of any type other than DialogResult are filtered out before reaching the
        // collector.
        model.events.filterIsInstance<DialogResult>().collect(ProcessingEffectCollector(navigator))
    }

    BackHandler { model.handleEvent(ProcessingEvent.OnBackPress.INSTANCE) }

    // The alert shows only while the state holds a non-null dialog configuration.
    uiState.value.dialogConfiguration?.let { dialogConfig ->
        CustomAlertDialog(dialogConfig, windowSize.category)
    }

    // The progress dialog is drawn alongside the content below, not in place of it.
    if (uiState.value.loading) {
        IndeterminateProgressDialog()
    }
    ContentLayoutWithBackButton(
        onBackClick = { model.handleEvent(ProcessingEvent.OnBackPress.INSTANCE) },
        activity = context
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center
        ) {
            val UiState = uiState.value
            // The analyzing view is always drawn, so the completed screen appears together with it
            // instead of replacing it.
            AnalyzingScreen(
                windowSize,
                UiState.progress,
                titleRes = UiState.descriptionRes,
                onCancelClick = { model.handleEvent(ProcessingEvent.OnBackPress.INSTANCE) }
            )

            // Both checks must pass: a completed state that reports progress 95 still shows only
            // the analyzing view.
            if (UiState.processingCompleted && uiState.value.progress >= 100) {
                val successStr = stringResource(StringResourceIds.success)
                val description = uiState.value.completeDialogDescription
                // Continue and dismiss both send OnBackPress, so they leave the screen the same
                // way.
                CompletedScreen(
                    windowSize.category,
                    title = successStr,
                    description = description,
                    onContinueClicked = { model.handleEvent(ProcessingEvent.OnBackPress.INSTANCE) },
                    onDismiss = { model.handleEvent(ProcessingEvent.OnBackPress.INSTANCE) }
                )
            }
        }
    }
}
