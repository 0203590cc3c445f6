/*
 * Builds the media preview screen around a view model. It connects the ad event flow and the
 * lifecycle to the view model, and shows an interstitial ad from the view model's command flow. It
 * also turns a navigation result into a successful-move event. It collects the view model's state
 * and the banner visibility, merges that visibility into the banner data, and renders the preview
 * inside a banner ad container. Select, favorite, details and any other preview action become view
 * model events.
 */
package app.preview

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction as MediaListEvent
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListVM
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import com.ramcosta.composedestinations.navigation.DestinationsNavigator as NavScope
import app.source.FullScreenAdDisplayer
import app.source.BannerAdDisplayer
import app.ads2.AdModule
import app.ui.components3.WindowSize
import app.common.lifecycle.HandleLifecycle
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import app.ads.banner.BannerData
import ad.controller.ContentWithBannerAd
import ad.controller.BaseAdControllerEffect as HandleAdEvents
import preview.PreviewScreen
import adstate.HandleAdState
import kotlinx.coroutines.flow.Flow

@Composable
fun MediaListPreview(
    windowSize: WindowSize,
    navigator: NavScope,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    activity: Activity = LocalActivity.current as Activity,
    adModule: AdModule = AdModule.STORAGE,
    resultRecipientExplorer: ResultRecipient<*, String>,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    selectedItemId: Long,
    viewModel: MediaListVM,
    adEvents: Flow<Any>,
    bannerData: BannerData,
    bannerAdDisplayer: BannerAdDisplayer,
) {
    // Binds the given ad event flow and this owner's lifecycle to the view model on every
    // composition of the screen.
    HandleAdEvents(viewModel, adEvents)
    HandleLifecycle(viewModel, lifecycleOwner.lifecycle)

    // The command flow is passed to HandleAdState, which uses the displayer, activity and ad
    // module to show an interstitial ad.
    val adState = viewModel.commandFlow

    adState.HandleAdState(
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = adModule,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )

    // Keyed on viewModel, so the same lambda survives recompositions and a new one is made only
    // when the view model changes.
    val onResult = remember(viewModel) {
        { navResult: NavResult<String> ->
            if (navResult is NavResult.Value && navResult.value.isNotEmpty()) {
                // Only a delivered, non-empty value counts as a move; a cancelled result or an
                // empty string sends nothing.
                viewModel.onEvent(MediaListEvent.OnMovedSuccess)
            }
        }
    }

    // Called on each recomposition, but with the remembered callback its identity stays the same.
    resultRecipientExplorer.onNavResult(onResult)

    // With the default minimum state, collection pauses while the lifecycle is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Starts as false, so no banner is shown before the visibility flow emits its first value.
    val showBannerAd by bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(false)
    // Both flags must be true; for example, visible true with caller data false gives false, and
    // the banner stays hidden.
    val updatedBannerData = bannerData.copy(
        showBannerAd = showBannerAd && bannerData.showBannerAd
    )

    // Inside the content, only MediaEntity items reach the preview, and other item types are
    // dropped. Select and favorite send the item together with its current isSelected or
    // isFavorite flag. The edit action sends ShowImageDetails for that item.
    ContentWithBannerAd(
        bannerData = updatedBannerData,
        content = {
            val items = state.mediaList.filterIsInstance<MediaEntity>()
            val dialogConfiguration = state.dialogConfiguration
            val shouldShowEasySelection = state.shouldShowEasySelection
            val isSortByDateSelected = state.isSortByDateSelected
            val isLockFolderAvailable = state.isLockFolderAvailable
            val events = viewModel.events

            val onItemSelected: (MediaEntity) -> Unit = { image: MediaEntity ->
                viewModel.onEvent(
                    MediaListEvent.OnItemSelectedFromPreview(
                        image,
                        image.isSelected
                    )
                )
            }
            val onItemFavorite: (MediaEntity) -> Unit = { image: MediaEntity ->
                viewModel.onEvent(
                    MediaListEvent.OnItemFavoriteFromPreview(image, image.isFavorite)
                )
            }
            val onShowDetails: (MediaEntity) -> Unit = { image ->
                viewModel.onEvent(MediaListEvent.ShowImageDetails(image))
            }

            PreviewScreen(
                navigator = navigator,
                windowSize = windowSize,
                dialogConfiguration = dialogConfiguration,
                selectionModeEnabled = state.isSelectionModeEnabled,
                atLeastAndroid11 = state.isAtLeastAndroid11,
                lockFolderAvailable = isLockFolderAvailable,
                mediaList = items,
                events = events,
                currentMediaId = selectedItemId,
                onItemSelected = onItemSelected,
                onItemFavorite = onItemFavorite,
                onItemEdit = onShowDetails,
                sendEvent = viewModel::onEvent
            )
        }
    )
}
