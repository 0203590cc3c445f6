/*
 * Renders the messages media grid screen and connects it to MessagesViewModel. MessagesScreen
 * collects the view model's UI state and feeds it several things: activity results, navigation
 * results, toasts, ad events and one-off navigation effects. It then hands the state to
 * MediaListContent, which picks the column count, the width fraction and a layout composable from
 * the current screen layout. Every user action travels up as a MediaListEvent through one onEvent
 * callback into viewModel.onEvent. The two bottom action bar composables are public and emit share
 * and move events through the same kind of callback.
 */
package app.melnolia.messages

import app.preview.ActionButtonRow as BottomActionBarRow
import actionbar.BottomActionButton
import app.ads2.AdModule as AdPlacement
import adstate.FullScreenAdEffect as FullScreenAdHandler
import app.source.FullScreenAdDisplayer
import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction as MediaListEvent
import com.zalrozo.beam.melnolia.presentation.messages.MessagesViewModel
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet as BottomSheetDialog
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.canopas.lib.showcase.IntroShowcase
import com.canopas.lib.showcase.component.IntroShowcaseState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import design.R as DesignR
import app.ui.util.NavigationCommand as UiEffect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import lifecycleobserver.ObserveLifecycle
import app.dialog3.LoadingOverlay
import app.media7.MediaState
import app.media7.MediaState as UiState
import app.feed.grid.MessagesLMPScreen as MessagesLmlScreen
import app.feed.grid.MessagesLMPScreen as MessagesLmpScreen
import app.dialog3.LoadingOverlay as ProgressOverlay
import storage.R as StorageR
import app.media.grid.MessagesLTPScreen
import app.feed.grid.MessagesLMPScreen as TabletMessagesLtl
import theme.AppTheme
import app.ui.components3.HorizontalSpacer
import window.ScreenLayout
import app.ui.components3.WindowSize
import app.ui.components3.isCompact
import app.media7.ImageModel
import com.ramcosta.composedestinations.spec.Direction

/**
 * Entry composable for the screen; the view model and lifecycle owner default to the Hilt and
 * composition-local instances, while the navigator, result recipient, ad displayer and window size
 * must be supplied.
 */
@Composable
fun MessagesScreen(
    navigator: DestinationsNavigator,
    resultRecipientExplorer: ResultRecipient<*, String>,
    viewModel: MessagesViewModel = hiltViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    windowSize: WindowSize
) {
    val context = LocalContext.current
    // The cast throws if LocalActivity is null, so this screen must be hosted in an Activity; the
    // activity is later used for ads and for startActivity.
    val activity = LocalActivity.current as Activity
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // updates pause in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    ObserveLifecycle(viewModel, lifecycleOwner.lifecycle)
    val lazyGridState: LazyGridState = rememberLazyGridState()
    // Receives the result of an IntentSender started from a LaunchIntentSender effect; only
    // RESULT_OK triggers DeleteItems, and a cancelled or failed result is dropped.
    val intentSenderLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartIntentSenderForResult()
        ) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                viewModel.onEvent(MediaListEvent.DeleteItems)
            }
        }

    // On a granted permission the same DeleteItems event is sent; a denial sends nothing.
    val requestPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
    ) { isGranted: Boolean ->
        if (isGranted) {
            viewModel.onEvent(MediaListEvent.DeleteItems)
        }
    }

    // Observe results returned from other screens
    resultRecipientExplorer.onNavResult { result ->
        when (result) {
            is NavResult.Canceled -> {/* Do nothing */
            }

            is NavResult.Value -> {
                val extraResult: String = result.value
                // Any non-empty value from the other screen counts as a successful move; an empty
                // string is treated like no result.
                if (extraResult.isNotEmpty()) {
                    viewModel.onEvent(MediaListEvent.OnMovedSuccess)
                }

            }
        }

    }

    // Keyed on the message, so the effect reruns only when the text changes; onToastShown lets the
    // view model reset it, otherwise showing the same text again would not retrigger the toast.
    LaunchedEffect(uiState.toastMessage) {
        uiState.toastMessage?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.onToastShown()
        }
    }

    // Ties the view model's ad event stream to an interstitial ad shown for the STORAGE placement
    // on this activity.
    FullScreenAdHandler(
        viewModel.adEvents,
        fullScreenAdDisplayer,
        activity,
        AdPlacement.STORAGE,
        FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )

    // Central effect handler for one-off UI-related events
    LaunchedEffect(true) {
        // Because the effect key is the constant true, this report runs once when the screen
        // enters composition and is not repeated when windowSize changes later.
        launch {
            viewModel.onWindowSizeChanged(windowSize.sizeClass)
        }
        launch {
            // collectLatest cancels the handling of the previous effect if a new one arrives
            // first; effect types not listed fall to the else branch and are ignored.
            viewModel.uiEffect.collectLatest { effect ->
                when (effect) {
                    is UiEffect.NavigateBack -> navigator.navigateUp()
                    is UiEffect.LaunchIntentSender -> {
                        intentSenderLauncher.launch(effect.intentSenderRequest)
                    }

                    is UiEffect.Navigate -> navigator.navigate(effect.destination as Direction)
                    is UiEffect.LaunchIntent -> {
                        activity.startActivity(effect.intent)
                    }

                    else -> Unit
                }
            }
        }
    }

    // Wraps the whole content in the intro showcase; finishing the intro sends
    // ScreenIntroCompleted so the view model can turn showScreenIntro off.
    IntroShowcase(
        uiState.showScreenIntro,
        { viewModel.onEvent(MediaListEvent.ScreenIntroCompleted) },
        uiState.showcaseState,
    ) {
        MediaListContent(
            showcaseState = uiState.showcaseState,
            uiState = uiState,
            windowSize = windowSize,
            gridState = lazyGridState,
            mediaList = uiState.mediaList,
            onEvent = viewModel::onEvent,
        )
    }

}

/**
 * Chooses sizing and layout from the window size and UI state, then draws the grid with optional
 * overlays and a bottom sheet on top.
 */
@Composable
private fun MediaListContent(
    modifier: Modifier = Modifier,
    showcaseState: IntroShowcaseState,
    uiState: UiState,
    windowSize: WindowSize,
    gridState: LazyGridState,
    mediaList: List<ImageModel>,
    onEvent: (MediaListEvent) -> Unit,
) {
    val windowType = windowSize.windowType
    val screenLayout = windowSize.screenLayout
    // Number of grid columns for the current device class and orientation
    val columns = remember(windowType, uiState.columnCount) {
        // The stored columnCount applies in phone portrait and tablet landscape, for example 3
        // stays 3; phone landscape is fixed at 2 columns and tablet portrait at 4.
        when (screenLayout) {
            ScreenLayout.SM_PORTRAIT, ScreenLayout.LM_PORTRAIT -> uiState.columnCount
            ScreenLayout.SM_LANDSCAPE, ScreenLayout.LM_LANDSCAPE -> 2
            ScreenLayout.ST_PORTRAIT, ScreenLayout.LT_PORTRAIT -> {
                uiState.columnCount
                4
            }

            ScreenLayout.ST_LANDSCAPE, ScreenLayout.LT_LANDSCAPE -> uiState.columnCount
        }
    }
    // A non-compact window with columnCount 2 gives 0.7, so content takes 70% of the width; a
    // compact window or any other count gives 1.0.
    val widthFraction = remember(windowType, uiState.columnCount) {
        if (!windowType.isCompact() && uiState.columnCount == 2) 0.7f else 1.0f
    }
    // Intercepts system back for as long as this content is composed; the view model decides what
    // back means, for example by emitting NavigateBack.
    BackHandler {
        onEvent(MediaListEvent.OnBackPress)
    }
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(DesignR.color.background))
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // All four branches receive the same arguments; only the layout composable differs, so
            // a new parameter must be added to every branch.
            when (screenLayout) {
                ScreenLayout.SM_PORTRAIT, ScreenLayout.LM_PORTRAIT -> MessagesLmpScreen(
                    showcaseState, gridState, columns, widthFraction, uiState, windowSize, mediaList, onEvent
                )

                ScreenLayout.SM_LANDSCAPE, ScreenLayout.LM_LANDSCAPE -> MessagesLmlScreen(
                    showcaseState, gridState, columns, widthFraction, uiState, windowSize, mediaList, onEvent
                )

                ScreenLayout.ST_PORTRAIT, ScreenLayout.LT_PORTRAIT -> MessagesLTPScreen(
                    showcaseState, gridState, columns, widthFraction, uiState, windowSize, mediaList, onEvent
                )

                ScreenLayout.ST_LANDSCAPE, ScreenLayout.LT_LANDSCAPE -> TabletMessagesLtl(
                    showcaseState, gridState, columns, widthFraction, uiState, windowSize, mediaList, onEvent
                )
            }
        }
        // Overlays are placed after the Column inside the Box, so they draw above the grid; both
        // overlays can show at once.
        if (uiState.isLoading) {
            LoadingOverlay()
        }
        if (uiState.isProcessing) {
            ProgressOverlay()
        }
        // The bottom sheet is composed last, so it sits above the overlays, and it appears only
        // while the view model supplies a configuration.
        val configuration: DialogConfiguration? = uiState.dialogConfiguration
        if (configuration != null) {
            BottomSheetDialog(windowSize.windowType, configuration)
        }
    }
}

/**
 * Bottom bar with share and move buttons; widthFraction lets it match the narrowed grid width from
 * MediaListContent.
 */
@Composable
fun MessagesBottomActionBar(
    widthFraction: Float = 1f,
    onEvent: (MediaListEvent) -> Unit,
) {
    // Clip comes before background so the grey fill gets rounded top corners. Vertical padding
    // sits outside the scroll, while horizontal padding sits inside it and scrolls with the
    // buttons when they overflow the width.
    Row(
        modifier = Modifier
            .fillMaxWidth(widthFraction)
            .wrapContentHeight()
            .clip(
                RoundedCornerShape(
                    topStart = AppTheme.dimens.cornerRadius,
                    topEnd = AppTheme.dimens.cornerRadius
                )
            )
            .background(colorResource(DesignR.color.color_mercury))
            .padding(horizontal = 0.dp, vertical = AppTheme.dimens.verticalPadding)
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = AppTheme.dimens.horizontalPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // Spacers at both ends add fixed space around the two buttons inside the scrolling row.
        BottomActionBarRow(spacing = dimensionResource(DesignR.dimen.dp_12)) {
            HorizontalSpacer(AppTheme.dimens.spacerWidth, false)
            // The first lambda is empty; the second sends OnShareClick.
            BottomActionButton(
                DesignR.string.share,
                StorageR.drawable.ic_share_storage,
                {},
                { onEvent(MediaListEvent.OnShareClick) }
            )
            // The label resource is lb_copy and the icon is the move icon; the click sends
            // OnMoveClick.
            BottomActionButton(
                DesignR.string.lb_copy,
                StorageR.drawable.ic_move_storage,
                {},
                { onEvent(MediaListEvent.OnMoveClick) }
            )
            HorizontalSpacer(AppTheme.dimens.spacerWidth, false)
        }
    }
}

/**
 * Variant of the bottom bar with zero vertical padding and a plain Row, with a smaller spacer
 * between the two buttons.
 */
@Composable
fun MessagesBottomActionBarHorizontal(
    widthFraction: Float = 1f,
    onEvent: (MediaListEvent) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(widthFraction)
            .wrapContentHeight()
            .clip(
                RoundedCornerShape(
                    topStart = AppTheme.dimens.cornerRadius,
                    topEnd = AppTheme.dimens.cornerRadius
                )
            )
            .background(colorResource(DesignR.color.color_mercury))
            .padding(horizontal = 0.dp, vertical = 0.dp)
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = AppTheme.dimens.horizontalPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        Row(horizontalArrangement = Arrangement.Center) {
            HorizontalSpacer(AppTheme.dimens.spacerWidth, false)
            BottomActionButton(
                DesignR.string.share,
                StorageR.drawable.ic_share_storage,
                {},
                { onEvent(MediaListEvent.OnShareClick) }
            )
            // spacerWidthSmall separates the buttons here, while the full spacerWidth pads only
            // the ends.
            HorizontalSpacer(AppTheme.dimens.spacerWidthSmall, false)
            // Sends OnMoveClick, as in the other bar.
            BottomActionButton(
                DesignR.string.lb_copy,
                StorageR.drawable.ic_move_storage,
                {},
                { onEvent(MediaListEvent.OnMoveClick) }
            )
            HorizontalSpacer(AppTheme.dimens.spacerWidth, false)
        }
    }
}
