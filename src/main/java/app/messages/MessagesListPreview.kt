/*
 * Renders the messages media preview from MessagesViewModel state and turns the screen's user
 * actions into MediaListEvent calls on the view model. First it binds the view model to the
 * lifecycle, passes its command flow to HandleAdState for interstitial ads, and registers a
 * handler for a navigation result. The state is then collected with lifecycle awareness, so
 * updates arrive only while the owner is at least started.
 */
package app.messages

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.lifecycle.LifecycleOwner
import adstate.HandleAdState
import activity.ActivityHolder
import app.ads2.AdModule
import app.common.lifecycle.HandleLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner as ActivityDependencies
import androidx.lifecycle.compose.collectAsStateWithLifecycle as collectViewModelState
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient as Params
import com.ramcosta.composedestinations.navigation.DestinationsNavigator as NavScope
import app.source.FullScreenAdDisplayer
import app.ui.components3.WindowSize
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction as MediaListEvent
import com.zalrozo.beam.melnolia.presentation.messages.MessagesViewModel
import com.zalrozo.storage.engine.api.old.model.MediaEntity

/**
 * activity and lifecycleOwner default to the current values from ActivityHolder and the
 * composition, and adModule defaults to STORAGE.
 */
@Composable
fun MessagesListPreview(
    windowSize: WindowSize,

    navigator: NavScope,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    activity: Activity = ActivityHolder.current as Activity,
    adModule: AdModule = AdModule.STORAGE,
    resultRecipientExplorer: Params<*, String>,
    lifecycleOwner: LifecycleOwner = ActivityDependencies.current,
    timestamp: Long,
    viewModel: MessagesViewModel
) {

    HandleLifecycle(viewModel = viewModel, lifecycle = lifecycleOwner.lifecycle)
    // HandleAdState always asks for an interstitial ad here, using the given activity and
    // adModule.
    viewModel.commandFlow.HandleAdState(
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = adModule,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )
    // A String result from the destination is routed to handleNavResult.
    resultRecipientExplorer.onNavResult {
        handleNavResult(viewModel, it)
    }

    val state = viewModel.state.collectViewModelState()

    // Only MediaEntity items are kept, and elements of any other type are dropped before they
    // reach the screen.
    val mediaList = state.value.mediaList
        .filterIsInstance(MediaEntity::class.java)

    val dialogConfiguration = state.value.dialogConfiguration

    val isAtLeastAndroid11 = state.value.atLeastAndroid11

    val selectionModeEnabled = state.value.selectionModeEnabled

    // onMediaMenu sends OnItemSelectedFromPreview with the item's current isSelected. onMediaInfo
    // sends OnItemFavoriteFromPreview with its current isFavorite. onUiClicked sends
    // ShowImageDetails, and handleEvent forwards any other event unchanged. Gallery opening is
    // switched off, and timestamp is passed as side.
    MessagesPreviewScreen(
        navigator = navigator,
        windowSize = windowSize,
        gridConfig = dialogConfiguration,
        selectionModeEnabled = selectionModeEnabled,
        atLeastAndroid11 = isAtLeastAndroid11,
        openMediaInGalleryEnabled = false,
        uiList = mediaList,
        events = viewModel.events,
        side = timestamp,
        onMediaMenu = {
            viewModel.onEvent(
                MediaListEvent.OnItemSelectedFromPreview(
                    currentValue = it.isSelected,
                    mediaEntityModel = it
                )
            )
        },
        onMediaInfo = {
            viewModel.onEvent(
                MediaListEvent.OnItemFavoriteFromPreview(
                    currentValue = it.isFavorite,
                    mediaEntityModel = it
                )
            )
        },
        onUiClicked = { viewModel.onEvent(MediaListEvent.ShowImageDetails(it)) },
        handleEvent = viewModel::onEvent
    )
}

private fun handleNavResult(viewModel: MessagesViewModel, navResult: NavResult<String>) {
    when (navResult) {
        is NavResult.Value -> {
            // Only a Value with a non-empty string sends OnMovedSuccess. For example, Value("x")
            // sends one event, while Value("") and every other NavResult type send nothing.
            if (navResult.value.isNotEmpty()) {
                viewModel.onEvent(MediaListEvent.OnMovedSuccess)
            }
        }

        else -> {
            /** do nothing**/
        }
    }
}
