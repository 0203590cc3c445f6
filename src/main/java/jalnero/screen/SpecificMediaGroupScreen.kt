/*
 * Builds a media-group list screen that connects a view model to Android activity results,
 * navigation results, ads, toasts and navigation commands, and then picks a list layout from the
 * window size. SpecificMediaGroupScreen collects the view model state, registers two result
 * launchers, and turns every outside result or command into a MediaListEvent sent to
 * viewModel.handleListEvent. It then wraps SpecificMediaGroupScreenContent in a banner-ad
 * container and an intro showcase. The content composable derives a column count and a floating
 * button factor from the extended window category. It renders one of four layouts and overlays
 * progress, empty-state, dialog and bottom-sheet views, and every user event flows back up through
 * a single onEvent handler.
 */
package jalnero.screen

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ad.controller.ContentWithBannerAd
import ad.controller.MediaListFilterBar
import app.ads2.AdModule
import app.source.FullScreenAdDisplayer
import app.source.BannerAdDisplayer
import adstate.HandleAdState
import app.ads.banner.BannerData
import com.zalrozo.beam.melnolia.presentation.media_groups.MediaGroupsVM
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction as MediaListEvent
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import app.components.NoMediaFound
import app.dialog3.IndeterminateProgressDialog
import app.text.compose.IntroShowcase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import app.common.lifecycle.HandleLifecycle
import jalnero.mobile.SpecificMediaListLMLScreen as MediaListScreen
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import mobile.specificMediaListLmpScreen
import app.ui.util.NavigationCommand
import app.navigation.scope.NavScope
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import app.showcase.ShowcaseState
import tablet.SpecificMediaListLtlScreen
import app.medialist.ltp.specificMediaList
import app.resources3.ColorValueResources
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.WindowSizeUtils

/**
 * lifecycleOwner defaults to the owner of the current composition, and its lifecycle is passed to
 * HandleLifecycle together with the view model.
 */
@Composable
fun SpecificMediaGroupScreen(
    navigator: NavScope,
    resultRecipientExplorer: ResultRecipient<*, String>,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    viewModel: MediaGroupsVM,
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    resultRecipientPermission: ResultRecipient<*, Boolean>,
    adEvents: Flow<*>,
    bannerData: BannerData,
    bannerAdDisplayer: BannerAdDisplayer,
) {

    MediaListFilterBar(
        viewModel = viewModel,
        adEvents = adEvents
    )

    HandleLifecycle(
        viewModel = viewModel,
        lifecycle = lifecycleOwner.lifecycle
    )
    // The host must be an Activity, and the permission result below needs it to also be a
    // FragmentActivity.
    val activity = LocalActivity.current as Activity

    val context = LocalContext.current

    val state = viewModel.state.collectAsStateWithLifecycle()
    // Starts as false, so no banner is shown until bannerVisibility emits true.
    val show =
        bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(
            false
        )

    // Held here, above the layout switch, so all four layouts share one grid state and keep their
    // scroll position when the window category changes.
    val lazyGridState = rememberLazyGridState(
    )
    // Runs the IntentSenderRequest from a LaunchIntentSender command, and its result feeds the
    // delete flow below.
    val galleryContract = ActivityResultContracts.StartIntentSenderForResult()
    val galleryLauncher = rememberLauncherForActivityResult(
        contract = galleryContract,
        onResult = remember(viewModel) {
            { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK sends DeleteItems, so a cancelled system dialog leaves the
                    // items untouched.
                    viewModel.handleListEvent(MediaListEvent.DeleteItems)
                }
            }
        }
    )

    // Unlike the gallery launcher, any result code, including a cancel, sends ActivityAction with
    // the host activity.
    val permissionContract = ActivityResultContracts.StartActivityForResult()
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = permissionContract,
        onResult = remember(viewModel, activity) {
            { result ->
                viewModel.handleListEvent(
                    MediaListEvent.ActivityAction(
                        activity = activity as FragmentActivity
                    )
                )

            }
        }
    )
    // Keyed on the message text, so the effect reruns whenever it changes. After the toast,
    // clearMessage resets it, which lets the same text trigger again later. For example "A" is
    // shown, the message goes to null and the rerun does nothing, and a later "A" shows again.
    LaunchedEffect(key1 = state.value.toastMessage) {
        val toastMessage = state.value.toastMessage
        if (toastMessage != null) {
            Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
            viewModel.clearMessage()
        }
    }
    resultRecipientExplorer.onNavResult(remember(viewModel) {
        { result ->
            when (result) {
                is NavResult.Value -> {
                    val textValue = result.value
                    // Only a non-empty string counts as a completed move. An empty value or a
                    // cancelled navigation result does nothing.
                    if (textValue.isNotEmpty()) {
                        viewModel.handleListEvent(MediaListEvent.OnMovedSuccess)
                    }
                }
                else -> {}
            }
        }
    })
    resultRecipientPermission.onNavResult(remember(viewModel) {
        { result ->
            when (result) {
                is NavResult.Value -> {
                    // A true result sends DeleteItems, while false or a cancel is ignored.
                    if (result.value) viewModel.handleListEvent(MediaListEvent.DeleteItems)
                }
                else -> {}
            }
        }
    })

    // View model commands reach the ad handler under the STORAGE module with an interstitial
    // request.
    viewModel.commandFlow.HandleAdState(
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = AdModule.STORAGE,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )
    // Handle navigation commands from the view model
    LaunchedEffect(true) {
        // Keyed on a constant, so collection starts once and lasts as long as this composition.
        // collectLatest cancels work for an event that is still running when a newer one arrives.
        viewModel.events.collectLatest { event ->
            when (event) {
                is NavigationCommand.NavigateBack -> {
                    navigator.popBackStack()
                }

                is NavigationCommand.Navigate -> {
                    // The destination is cast to Labeled before navigating, so a Navigate command
                    // must carry a destination of that type.
                    navigator.navigateTo(event.destination as app.navigation6.Labeled)
                }

                is NavigationCommand.LaunchIntentSender -> {
                    // Going through galleryLauncher rather than the activity directly means the OK
                    // result can come back as DeleteItems.
                    galleryLauncher.launch(event.intentSenderRequest)
                }

                is NavigationCommand.LaunchIntent -> {
                    // Plain intents are started directly, and their result is not observed here.
                    activity.startActivity(event.intent)
                }

                else -> Unit
            }
        }
    }
    // Both the displayer visibility and the caller's flag must be true. For example, show false
    // with a flag of true gives false. copy leaves the caller's bannerData unchanged.
    ContentWithBannerAd(
        bannerData = bannerData.copy(
            showBannerAd = show.value && bannerData.showBannerAd,
        )
    ) {
        IntroShowcase(
            showIntroShowcase = state.value.showScreenIntro,
            dismissShowcase = remember(viewModel) {
                { viewModel.handleListEvent(MediaListEvent.ScreenIntroCompleted) }
            },
            showcaseState = state.value.groupShowcaseState
        ) {

            val showcaseState = state.value.groupShowcaseState
            val currentState = state.value
            // Only MediaEntity items are kept, so the list passed down can be shorter than
            // state.mediaList if it holds other types.
            val mediaList = currentState.mediaList.filterIsInstance<MediaEntity>()
            val mediaType = viewModel.mediaType

            // Use a remembered handler to avoid creating new lambdas on recomposition
            val eventHandler = remember(viewModel) { viewModel::handleListEvent }

            SpecificMediaGroupScreenContent(
                showcaseState = showcaseState,
                state = currentState,
                mediaType = mediaType,
                windowSize = windowSize,
                lazyGridState = lazyGridState,
                mediaList = mediaList,
                onEvent = eventHandler
            )
        }
    }
}

/**
 * Renders the stateless screen body. It has no access to the view model and reports everything
 * through onEvent.
 */
@Composable
private fun SpecificMediaGroupScreenContent(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    state: MediaGroupsState,
    mediaType: MediaType,
    windowSize: WindowSize,
    lazyGridState: LazyGridState,
    mediaList: List<MediaEntity>,
    onEvent: (MediaListEvent) -> Unit
) {
    // Maps a key to an optional dialog composable. Entries whose value is null are skipped when
    // rendering.
    val dialogs = remember { mutableStateOf(mapOf<Any, (@Composable () -> Unit)?>()) }
    val windowCategory = windowSize.category
    val windowExtendedCategory = windowSize.extendedCategory

    // The result is recomputed only when the window category ordinal or state.gridSize changes,
    // but the branch reads the extended category. Mobile and tablet landscape and portrait map as
    // follows. Mobile portrait and tablet landscape keep state.gridSize, mobile landscape is fixed
    // at 2 and tablet portrait at 4. For example, a state.gridSize of 3 on LM_LANDSCAPE gives 2.
    val gridSize = remember(windowCategory.ordinal, state.gridSize) {
        when (windowExtendedCategory) {
            ExtendedWindowCategory.SM_PORTRAIT,
            ExtendedWindowCategory.LM_PORTRAIT -> state.gridSize
            ExtendedWindowCategory.SM_LANDSCAPE,
            ExtendedWindowCategory.LM_LANDSCAPE -> 2
            // Tablet sizes
            ExtendedWindowCategory.ST_PORTRAIT,
            ExtendedWindowCategory.LT_PORTRAIT -> 4
            ExtendedWindowCategory.ST_LANDSCAPE,
            ExtendedWindowCategory.LT_LANDSCAPE -> state.gridSize
        }
    }

    // Calculate floating action button position factor
    val floatingButtonXFactor = remember(windowCategory.ordinal, state.gridSize) {
        // The check reads state.gridSize rather than the derived gridSize. The factor is 1f in
        // mobile landscape or when state.gridSize is not 2, and 0.7f otherwise. For example,
        // portrait with gridSize 2 gives 0.7f and gridSize 3 gives 1f.
        if (WindowSizeUtils.isMobileLandscape(windowCategory) || state.gridSize != 2) 1f else 0.7f
    }

    // Handle back navigation
    val handleBackPressed = remember(onEvent) {
        { onEvent(MediaListEvent.OnBackPress) }
    }

    // System back is intercepted and sent as OnBackPress. Any pop happens only if the view model
    // answers with NavigateBack, which is handled in the screen above.
    BackHandler(onBack = handleBackPressed)

    // Main layout content
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(ColorValueResources.background)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Each layout takes the same values under different parameter names. The mobile
            // landscape layout receives gridSize as columnCount and the factor as aspectRatio. The
            // tablet portrait layout receives gridSize as selectionCount and the factor as
            // gridSize.
            when (windowExtendedCategory) {
                // Mobile portrait
                ExtendedWindowCategory.SM_PORTRAIT, ExtendedWindowCategory.LM_PORTRAIT ->
                    specificMediaListLmpScreen(
                        showcaseState = showcaseState,
                        lazyGridState = lazyGridState,
                        gridSize = gridSize,
                        floatingButtonXFactor = floatingButtonXFactor,
                        state = state,
                        windowSize = windowSize,
                        mediaList = mediaList,
                        mediaType = mediaType,
                        onEvent = onEvent
                    )

                // Mobile landscape
                ExtendedWindowCategory.SM_LANDSCAPE, ExtendedWindowCategory.LM_LANDSCAPE ->
                    MediaListScreen(
                        showcaseState = showcaseState,
                        state = lazyGridState,
                        columnCount = gridSize,
                        aspectRatio = floatingButtonXFactor,
                        mediaState = state,
                        windowSize = windowSize,
                        mediaList = mediaList,
                        mediaType = mediaType,
                        onEvent = onEvent
                    )

                // Tablet portrait
                ExtendedWindowCategory.ST_PORTRAIT, ExtendedWindowCategory.LT_PORTRAIT ->
                    specificMediaList(
                        showcaseState = showcaseState,
                        state = lazyGridState,
                        selectionCount = gridSize,
                        gridSize = floatingButtonXFactor,
                        mediaState = state,
                        windowSize = windowSize,
                        mediaList = mediaList,
                        mediaType = mediaType,
                        onEvent = onEvent
                    )

                ExtendedWindowCategory.ST_LANDSCAPE, ExtendedWindowCategory.LT_LANDSCAPE ->
                    SpecificMediaListLtlScreen(
                        showcaseState = showcaseState,
                        lazyGridState = lazyGridState,
                        gridSize = gridSize,
                        floatingButtonXFactor = floatingButtonXFactor,
                        state = state,
                        windowSize = windowSize,
                        mediaList = mediaList,
                        mediaType = mediaType,
                        onEvent = onEvent
                    )
            }
        }

        // These overlays come after the Column in the Box, so they draw on top of the list. They
        // are checked independently, so both can show at once.
        if (state.isInProgress) {
            IndeterminateProgressDialog()
        }

        if (state.noMediaFound) {
            NoMediaFound()
        }

        // Read once per composition, so the loop draws the map as it stood at that moment.
        val currentDialogs = dialogs.value

        // Render dialogs
        for ((_, dialog) in currentDialogs) {
            dialog?.invoke()
        }

        // Render bottom sheet if needed
        state.dialogConfiguration?.let { configuration ->
            CustomBottomSheet(
                windowCategory,
                dialogConfiguration = configuration
            )
        }
    }
}
