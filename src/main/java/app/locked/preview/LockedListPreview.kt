/*
 * Composable that wires a LockViewModel into LockedPreviewScreen. It ties the view model to the
 * lifecycle, collects its state, and lets its command flow show an interstitial ad. It also turns
 * an explorer navigation result into a moved-success action. Screen callbacks are mapped to
 * LockedEvent actions or handed straight to the view model's handlers.
 */
package app.locked.preview

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ads2.AdModule
import app.common.lifecycle.HandleLifecycle
import app.media.model.FileModel
import app.source.FullScreenAdDisplayer
import adstate.HandleAdState
import com.zalrozo.beam.melnolia.presentation.locked.LockViewModel
import com.zalrozo.beam.melnolia.presentation.locked.LockedAction as LockedEvent
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import androidx.activity.compose.LocalActivity
import app.ui.components3.WindowSize

/**
 * selectedId is passed to the screen unchanged, and selection taps send the item along with its
 * current isSelected flag.
 */
@Composable
fun LockedListPreview(
    windowSize: WindowSize,
    navigator: DestinationsNavigator,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    activity: Activity = LocalActivity.current as Activity,
    adModule: AdModule = AdModule.STORAGE,
    resultRecipientExplorer: ResultRecipient<*, String>,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    selectedId: Long,
    viewModel: LockViewModel,
) {
    HandleLifecycle(viewModel, lifecycleOwner.lifecycle)
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // stops updating in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    viewModel.commandFlow.HandleAdState(
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = adModule,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )

    // Only a non-empty String value counts as a successful move; a cancelled result or an empty
    // value does nothing.
    resultRecipientExplorer.onNavResult { result: NavResult<String> ->
        if (result is NavResult.Value && result.value.isNotEmpty()) {
            viewModel.handleAction(LockedEvent.OnMovedSuccess)
        }
    }
    // Keeps only FileModel entries; any other item types in mediaList are dropped from the
    // preview.
    val mediaList = state.mediaList.filterIsInstance<FileModel>()
    LockedPreviewScreen(
        navigator = navigator,
        windowSize = windowSize,
        mediaState = state,
        mediaList = mediaList,
        uiEvent = viewModel.events,
        selectedId = selectedId,
        onSelectClick = { item ->
            viewModel.handleAction(LockedEvent.OnItemSelectedFromPreview(item, item.isSelected))
        },
        onFavoriteClick = {
        },
        onEvent = viewModel::handleAction,
        optionMenuClick = { item ->
            viewModel.handleAction(LockedEvent.ShowImageDetails(item))
        },
        onMediaEvent = viewModel::handleMediaAction
    )
}
