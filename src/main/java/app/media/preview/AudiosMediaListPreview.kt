/*
 * Builds the same full-screen media preview as the all-media version, but backs it with an
 * OtherMediaViewModel whose state is also an AllMediaState. Lifecycle events and interstitial ad
 * commands are tied to that view model, a non-empty string result from another destination reports
 * a successful move, and the collected state feeds PreviewScreen on each recomposition.
 */
package app.media.preview

import app.ads2.AdModule
import app.source.FullScreenAdDisplayer
import adstate.HandleAdState
import app.allmedia.AllMediaState
import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalrozo.beam.melnolia.presentation.all_media.other.OtherMediaViewModel
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction as MediaListEvent
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import app.common.lifecycle.HandleLifecycle
import preview.PreviewScreen
import app.ui.components3.WindowSize

/**
 * Apart from the view model type, the parameters, defaults and wiring match AllMediaListPreview.
 */
@Composable
fun AudiosMediaListPreview(
    windowSize: WindowSize,
    navigator: DestinationsNavigator,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    activity: Activity = LocalActivity.current as Activity,
    adModule: AdModule = AdModule.STORAGE,
    resultRecipientExplorer: ResultRecipient<*, String>,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    itemId: Long,
    viewModel: OtherMediaViewModel,
) {
    // Forwards this owner's lifecycle to the view model.
    HandleLifecycle(
        viewModel = viewModel,
        lifecycle = lifecycleOwner.lifecycle
    )

    viewModel.commandFlow.HandleAdState(
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = adModule,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )

    // A cancelled result or an empty string is ignored.
    resultRecipientExplorer.onNavResult { navResult: NavResult<String> ->
        if (navResult is NavResult.Value && navResult.value.isNotEmpty()) {
            viewModel.onEvent(MediaListEvent.OnMovedSuccess)
        }
    }

    // The state is read as AllMediaState, which the private unwrapState below expects.
    val state = viewModel.state.collectAsStateWithLifecycle()

    PreviewScreen(
        navigator = navigator,
        windowSize = windowSize,
        dialogConfiguration = state.unwrapState().dialogConfiguration,
        selectionModeEnabled = state.unwrapState().selectionModeEnabled,
        atLeastAndroid11 = state.unwrapState().atLeastAndroid11,
        lockFolderAvailable = state.unwrapState().lockFolderAvailable,
        mediaList = state.unwrapState().mediaList.filterIsInstance<MediaEntity>(),
        events = viewModel.events,
        currentMediaId = itemId,
        onItemSelected = { media ->
            viewModel.onEvent(MediaListEvent.OnItemSelectedFromPreview(media, media.isSelected))
        },
        onItemFavorite = { media ->
            viewModel.onEvent(MediaListEvent.OnItemFavoriteFromPreview(media, media.isFavorite))
        },
        onItemEdit = { media ->
            viewModel.onEvent(MediaListEvent.ShowImageDetails(media))
        },
        sendEvent = viewModel::onEvent
    )
}

/**
 * File-private, so it does not clash with the identical helper in the all-media preview.
 */
private fun State<AllMediaState>.unwrapState(): AllMediaState = this.value
