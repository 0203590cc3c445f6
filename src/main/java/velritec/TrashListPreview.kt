/*
 * Shows a full-screen preview of media held by a TrashViewModel, opened at a chosen item id. It
 * binds the view model to the host lifecycle, observes its state, and passes its command flow to a
 * full-screen interstitial ad displayer. A non-empty result from the explorer destination is
 * turned into a moved-success event. Most actions from TrashPreviewScreen go back through
 * handleLockedEvent.
 */
package velritec

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.lifecycle.LifecycleOwner
import app.ads2.AdModule
import app.common.lifecycle.HandleLifecycle
import app.media.model.FileModel
import app.navigation.scope.NavScope
import app.source.FullScreenAdDisplayer
import app.source.FullScreenAdDisplayer.AdType
import adstate.HandleAdState
import com.zalrozo.beam.melnolia.presentation.locked.LockedAction as LockedEvent
import com.zalrozo.beam.melnolia.presentation.trashed.TrashViewModel
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import window.WindowSize

/**
 * The activity and lifecycle owner defaults come from composition locals, so callers normally pass
 * neither.
 */
@Composable
fun TrashListPreview(
    windowSize: WindowSize,
    navigator: NavScope,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    activity: Activity = LocalActivity.current as Activity,
    adModule: AdModule = AdModule.STORAGE,
    resultRecipientExplorer: ResultRecipient<*, String>,
    lifecycle: LifecycleOwner = LocalLifecycleOwner.current,
    selectedItemId: Long,
    viewModel: TrashViewModel,
) {
    HandleLifecycle(viewModel, lifecycle.lifecycle)
    // Reading uiState.value below subscribes this composable, so every state change recomposes it.
    val uiState=viewModel.state.collectAsState()
    viewModel.commandFlow.HandleAdState(fullScreenAdDisplayer, activity, adModule,
        AdType.INTERSTITIAL_AD)

    // A canceled result or an empty string is ignored, and only a non-empty value counts as a
    // successful move.
    resultRecipientExplorer.onNavResult { navResult ->
        if (navResult is NavResult.Value && navResult.value.isNotEmpty()) {
            viewModel.handleLockedEvent(LockedEvent.OnMovedSuccess)
        }
    }
    // Non-FileModel entries are dropped, so five items with two others give a three-item preview
    // list.
    val currentImages = uiState.value.mediaList.filterIsInstance<FileModel>()
    TrashPreviewScreen(
        navigator = navigator,
        windowSize = windowSize,
        mediaState = uiState.value,
        mediaList = currentImages,
        uiEvent = viewModel.events,
        mediaId = selectedItemId,
        onSelectClick = { item ->
            viewModel.handleLockedEvent(LockedEvent.OnItemSelectedFromPreview(item, item.isSelected))
        },
        onFavoriteClick = {  },
        optionMenuClick = { image ->
            viewModel.handleLockedEvent(LockedEvent.ShowImageDetails(image))
        },
        onMediaEvent = viewModel::handleLockedEvent,
        onEvent = viewModel::handleLockedEvent
    )

}
