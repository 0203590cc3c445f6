package com.zalrozo.beam.melnolia.presentation.locked

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import adstate.FullScreenAdEffect
import app.ads2.AdModule
import app.destinations.FileExplorerScreenDestination
import app.dialog3.CustomAlertDialog
import app.dialog3.LoadingOverlay
import app.media.model.FileItem
import app.navigation.scope.NavScope
import app.preview.UiEffectCollector
import app.source.FullScreenAdDisplayer
import app.ui.components3.Orientation
import app.ui.components3.WindowSize
import com.canopas.lib.showcase.IntroShowcase
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import lifecycleobserver.ObserveLifecycle
import tablet.LockedLTLScreen
import tablet.LockedLTPScreen

/**
 * The locked folder: the vault's files in the grid of the window's orientation, their selection, move-out, share and
 * delete through [LockViewModel]; a folder handed back by the file explorer means the files moved out.
 */
@Composable
fun LockScreen(
    navScope: NavScope,
    destinationMetaHolder: ResultRecipient<FileExplorerScreenDestination, String>,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    windowSize: WindowSize,
    model: LockViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val activity = LocalActivity.current as Activity
    val uiState by model.state.collectAsStateWithLifecycle()
    ObserveLifecycle(model, LocalLifecycleOwner.current.lifecycle)
    val gridState = rememberLazyGridState()
    val consent = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) model.handleAction(LockedAction.DeleteItems)
    }
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) model.handleAction(LockedAction.DeleteItems)
    }
    destinationMetaHolder.onNavResult { result ->
        if (result is NavResult.Value && result.value.isNotEmpty()) model.handleAction(LockedAction.OnMovedSuccess)
    }
    LaunchedEffect(uiState.toastMessage) {
        uiState.toastMessage?.takeIf { it.isNotEmpty() }?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            model.clearToastMessage()
        }
    }
    FullScreenAdEffect(model.commandFlow, fullScreenAdDisplayer, activity, AdModule.STORAGE, FullScreenAdDisplayer.AdType.INTERSTITIAL_AD, false, null)
    LaunchedEffect(true) {
        model.setWindowType(windowSize.width)
        UiEffectCollector(navScope, permission, consent, activity).collect(model.events)
    }
    BackHandler { model.handleAction(LockedAction.OnBackPress) }
    IntroShowcase(uiState.showScreenIntro, { model.handleAction(LockedAction.ScreenIntroCompleted) }, uiState.showcaseState) {
        Box(Modifier.fillMaxSize().background(colorResource(app.resources3.R.color.background))) {
            Column(Modifier.fillMaxSize()) {
                val rows = uiState.mediaList.filterIsInstance<FileItem>()
                if (windowSize.orientation == Orientation.Landscape) {
                    LockedLTLScreen(uiState.showcaseState, uiState, windowSize, gridState, uiState.gridSize, 1f, rows, model::handleMediaAction, model::handleAction)
                } else {
                    LockedLTPScreen(uiState.showcaseState, uiState, windowSize, gridState, uiState.gridSize, 1f, rows, model::handleMediaAction, model::handleAction)
                }
            }
            if (uiState.isInProgress) LoadingOverlay()
            uiState.dialogConfiguration?.let { CustomAlertDialog(it, windowSize.category) }
        }
    }
}
