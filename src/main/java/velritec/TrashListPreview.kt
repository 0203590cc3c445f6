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
import com.zalrozo.beam.melnolia.presentation.locked.LockedEvent
import com.zalrozo.beam.melnolia.presentation.trashed.TrashViewModel
import activity.localActivity
import lifecycle.collectState
import lifecycle.localLifecycleOwner
import app.navigation.result.ResultState as NavResult
import navresult.ResultRecipient
import app.ui.components3.WindowSize

/**
 * The default activity uses a hard `as Activity` cast, so it throws if the local value is not an
 * Activity.
 */
@Composable
fun TrashListPreview(
    windowSize: WindowSize,
    navigator: NavScope,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    activity: Activity = localActivity().current as Activity,
    adModule: AdModule = AdModule.STORAGE,
    resultRecipientExplorer: ResultRecipient,
    lifecycle: LifecycleOwner = localLifecycleOwner().current,
    initialSortOrder: Long,
    viewModel: TrashViewModel,
) {
    HandleLifecycle(viewModel, lifecycle.lifecycle)
    val uiState=viewModel.state.collectState()
    viewModel.commandFlow.HandleAdState(fullScreenAdDisplayer, activity, adModule,
        AdType.INTERSTITIAL_AD)

    // Only a non-empty Text result counts as a completed move. Empty text and other result types
    // are ignored.
    resultRecipientExplorer.onNavResult { navResult ->
        if (navResult is NavResult.Value && navResult.value.isNotEmpty()) {
            viewModel.onEvent(LockedEvent.OnMovedSuccess)
        }
    }
    // Only FileModel entries reach the preview, and this list is rebuilt on every recomposition.
    val currentImages = uiState.value.mediaList.filterIsInstance<FileModel>()
    // onDelete sends a selection event carrying the item's current isSelected flag.
    velriTecScreen(
        navigator = navigator,
        windowSize = windowSize,
        uiState = uiState.value,
        currentImages = currentImages,
        events = viewModel.events,
        initialSortOrder = initialSortOrder,
        onDelete = { item ->
            viewModel.onEvent(LockedEvent.OnItemSelectedFromPreview(item, item.isSelected))
        },
        onRetry = {  },
        onShowMoreInfo = { image ->
            viewModel.onEvent(LockedEvent.ShowImageDetails(image))
        },
        onPageSwiped = viewModel::onMediaEvent,
        lockedImageEvent = viewModel::onEvent
    )

}
