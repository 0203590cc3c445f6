/*
 * Composable screen that previews the items of a media group inside a banner ad container. It
 * passes the view model and ad events to the filter bar, ties the view model to the lifecycle, and
 * turns the view model's commands into interstitial ads. It also routes explorer results back to
 * the view model. It then collects the state and banner visibility to render PreviewScreen, whose
 * user actions go back to the view model as list events.
 */
package app.preview

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ad.controller.ContentWithBannerAd
import ad.controller.MediaListFilterBar
import adstate.HandleAdState
import app.ads.banner.BannerData
import app.ads2.AdModule
import app.common.lifecycle.HandleLifecycle
import app.source.FullScreenAdDisplayer
import app.source.BannerAdDisplayer
import app.ui.components3.WindowSize
import com.zalrozo.beam.melnolia.presentation.media_groups.MediaGroupsVM
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction as MediaListEvent
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import kotlinx.coroutines.flow.Flow
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import preview.PreviewScreen

/**
 * The activity default casts the current context, so the composition's context must be an Activity
 * or the cast throws.
 */
@Composable
fun MediaGroupsPreview(
    windowSize: WindowSize,
    navigator: DestinationsNavigator,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    activity: Activity = LocalContext.current as Activity,
    adModule: AdModule = AdModule.STORAGE,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    resultRecipientExplorer: ResultRecipient<*, String>,
    selectedItemId: Long,
    viewModel: MediaGroupsVM,
    adEvents: Flow<*>,
    bannerData: BannerData,
    bannerAdDisplayer: BannerAdDisplayer,
) {

    MediaListFilterBar.observe(viewModel = viewModel, adEvents = adEvents)

    HandleLifecycle(
        viewModel = viewModel,
        lifecycle = lifecycleOwner.lifecycle
    )
    // Each command on the view model's commandFlow is handled with an interstitial request shown
    // on the given activity for the given adModule.
    viewModel.commandFlow.HandleAdState(
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = adModule,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )

    // Every explorer result goes through handleNavResult, which decides whether the view model
    // needs an event.
    val onNavResult: (result: NavResult<String>) -> Unit = { result ->
        handleNavResult(result = result, viewModel = viewModel)
    }
    resultRecipientExplorer.onNavResult(onNavResult)

    val state by viewModel.state.collectAsStateWithLifecycle()

    // Visibility starts as false until the displayer emits, so no banner shows on first
    // composition.
    val isVisible: Boolean by bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(initialValue = false)
    // Both conditions must hold: if the displayer reports visible but bannerData.showBannerAd is
    // false, showAds is false.
    val showAds: Boolean = isVisible && bannerData.showBannerAd

    // copy sends the combined flag into the container while the caller's bannerData keeps its own
    // value.
    ContentWithBannerAd(
        bannerData = bannerData.copy(showBannerAd = showAds),
        content = {
            with(receiver = state) {
                // Only MediaEntity items are previewed. Selection mode is on as soon as any of
                // them is selected. The page counter is off for the duplicate image and duplicate
                // video types. Selecting an item and favoriting an item send the item's current
                // flag with the event.
                PreviewScreen(
                    navigator = navigator,
                    windowSize = windowSize,
                    dialogConfiguration = state.dialogConfiguration,
                    selectionModeEnabled = mediaList.filterIsInstance<MediaEntity>().any { it.isSelected },
                    atLeastAndroid11 = state.isAtLeastAndroid11,
                    lockFolderAvailable = state.isLockFolderAvailable,
                    mediaList = mediaList.filterIsInstance<MediaEntity>(),
                    events = viewModel.events,
                    currentMediaId = selectedItemId,
                    onItemSelected = { viewModel.handleListEvent(MediaListEvent.OnItemSelectedFromPreview(it, it.isSelected)) },
                    onItemFavorite = { mediaEntity ->
                        viewModel.handleListEvent(
                            MediaListEvent.OnItemFavoriteFromPreview(mediaEntity, mediaEntity.isFavorite)
                        )
                    },
                    onItemEdit = { mediaEntity -> viewModel.handleListEvent(MediaListEvent.ShowImageDetails(mediaEntity)) },
                    sendEvent = viewModel::handleListEvent,
                    pageCounterEnabled = viewModel.mediaType !is MediaType.DuplicateImages && viewModel.mediaType !is MediaType.DuplicateVideos
                )
            }
        }
    )
}

// A non-empty result from the explorer means items were moved, so the list is told to refresh.
private fun handleNavResult(result: NavResult<String>, viewModel: MediaGroupsVM){
    when(result){
        // Leaving the explorer without a result changes nothing.
        NavResult.Canceled -> {}
        is NavResult.Value -> {
            val mediaIds = result.value
            if(mediaIds.isNotEmpty()) viewModel.handleListEvent(MediaListEvent.OnMovedSuccess)
        }
    }
}
