/*
 * Shows a media grid and connects it to OtherMediaViewModel, choosing one of four layout
 * composables by window category. OtherMediaScreen collects the view model's state in a
 * lifecycle-aware way and registers result launchers whose outcomes go back to the view model as
 * MediaListEvent values. A one-time effect sends the window width to the view model, then collects
 * its navigation commands and turns each into a navigator call, a launcher call or an activity
 * start. MediaListContent takes the state snapshot, works out the column count and item alpha, and
 * draws the empty-state, progress and bottom-sheet overlays above the chosen layout.
 */
package download.tabs

import app.components.NoMediaFound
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
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalrozo.beam.melnolia.presentation.all_media.other.OtherMediaViewModel
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction as MediaListEvent
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet as BottomSheetContainer
import com.canopas.lib.showcase.IntroShowcase
import com.canopas.lib.showcase.component.IntroShowcaseState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.spec.Direction
import app.dialog3.ProgressDialog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.resources3.R
import app.ads2.AdModule
import app.common.lifecycle.HandleLifecycle
import app.media7.MediaType2 as MediaType
import app.source.FullScreenAdDisplayer
import app.allmedia.AllMediaState
import app.ui.components3.ExtendedWindowCategory as WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.WindowSizeUtils
import app.ui.util.NavigationCommand
import adstate.HandleAdState
import app.media.lmp.MediaLMLScreen as LmlScreen
import lantaza.OtherLMPScreen as LmpScreen
import obvodor.OtherLTLScreen as LtlScreen
import ui.obvodor.OtherLTPScreen as LtpScreen

/**
 * Holds no state of its own: everything comes in through parameters, and user actions go out only
 * through onEvent and onItemClick.
 */
@Composable
fun MediaListContent(
    modifier: Modifier = Modifier,
    showcaseState: IntroShowcaseState,
    uiState: AllMediaState,
    windowSize: WindowSize,
    lazyGridState: LazyGridState,
    mediaList: List<*>,
    onEvent: (MediaListEvent) -> Unit,
    onItemClick: (Int) -> Unit,
) {
    // Column count of the grid depends on the device layout
    val gridSize = remember(windowSize.extendedCategory, uiState.gridSize) {
        // Phone portrait and tablet landscape follow the user's gridSize, while the other two
        // groups ignore it. For example, SM_PORTRAIT with gridSize 3 gives 3 columns, SM_LANDSCAPE
        // always gives 2, and LT_PORTRAIT always gives 4. The key is extendedCategory rather than
        // the whole windowSize, so a size change within the same category does not recompute it.
        when (windowSize.extendedCategory) {
            WindowCategory.SM_PORTRAIT,
            WindowCategory.LM_PORTRAIT,
            -> uiState.gridSize
            WindowCategory.SM_LANDSCAPE,
            WindowCategory.LM_LANDSCAPE,
            -> 2
            WindowCategory.ST_PORTRAIT,
            WindowCategory.LT_PORTRAIT,
            -> 4
            WindowCategory.ST_LANDSCAPE,
            WindowCategory.LT_LANDSCAPE,
            -> uiState.gridSize
        }
    }

    val alpha = remember(windowSize, uiState.gridSize) {
        // Items dim to 0.7 only when the layout isn't mobile landscape and the user gridSize is
        // exactly 2. A gridSize of 3, or any mobile landscape layout, stays fully opaque. Both
        // windowSize and uiState.gridSize are keys here.
        if (WindowSizeUtils.isMobileLandscape(windowSize) || (uiState.gridSize != 2)) 1f else 0.7f
    }

    // Back presses become an event instead of navigating directly. The screen only navigates up
    // when a NavigateBack command arrives on the view model's events flow.
    BackHandler {
        onEvent(MediaListEvent.OnBackPress)
    }
    // Children draw in order, so the overlays declared after the Column appear on top of the grid.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.background)),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Uses the same category grouping as gridSize, and every branch passes identical
            // arguments. A new category needs a branch here and in the gridSize expression, and
            // that expression will not compile without one.
            when (windowSize.extendedCategory) {
                WindowCategory.SM_PORTRAIT,
                WindowCategory.LM_PORTRAIT,
                -> {
                    LmpScreen(
                        showcaseState,
                        lazyGridState,
                        gridSize,
                        alpha,
                        uiState,
                        windowSize,
                        mediaList,
                        onEvent,
                        onItemClick,
                    )
                }
                WindowCategory.SM_LANDSCAPE,
                WindowCategory.LM_LANDSCAPE,
                -> {
                    LmlScreen(
                        showcaseState,
                        lazyGridState,
                        gridSize,
                        alpha,
                        uiState,
                        windowSize,
                        mediaList,
                        onEvent,
                        onItemClick,
                    )
                }
                WindowCategory.ST_PORTRAIT,
                WindowCategory.LT_PORTRAIT,
                -> {
                    LtpScreen(
                        showcaseState,
                        lazyGridState,
                        gridSize,
                        alpha,
                        uiState,
                        windowSize,
                        mediaList,
                        onEvent,
                        onItemClick,
                    )
                }
                WindowCategory.ST_LANDSCAPE,
                WindowCategory.LT_LANDSCAPE,
                -> {
                    LtlScreen(
                        showcaseState,
                        lazyGridState,
                        gridSize,
                        alpha,
                        uiState,
                        windowSize,
                        mediaList,
                        onEvent,
                        onItemClick,
                    )
                }
            }
        }

        if (uiState.noMediaFound) {
            // The empty-state view is drawn only for non-portrait layouts. In portrait,
            // noMediaFound adds nothing at this level.
            if (!WindowSizeUtils.isPortraitLayout(windowSize)) {
                NoMediaFound()
            }
        }

        if (uiState.isInProgress) {
            ProgressDialog()
        }
        // The bottom sheet stays visible for as long as dialogConfiguration is non-null. It is
        // sized with windowSize.category, not extendedCategory.
        uiState.dialogConfiguration?.let {
            BottomSheetContainer(
                windowCategory = windowSize.category,
                dialogConfiguration = it,
            )
        }
    }
}

/**
 * Owns the view model wiring, the launchers and command handling, and passes a plain state
 * snapshot down to MediaListContent.
 */
@Composable
fun OtherMediaScreen(
    navigator: DestinationsNavigator,
    resultRecipientExplorer: ResultRecipient<*, String>,
    viewModel: OtherMediaViewModel = hiltViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    folderType: MediaType,
    windowSize: WindowSize,
) {
    val context = LocalContext.current
    // Requires a hosting Activity, because the non-null cast throws if LocalActivity is null.
    val activity = LocalActivity.current as Activity

    // Each read of uiState.value during composition subscribes to that state, so a new emission
    // recomposes the readers.
    val uiState = viewModel.state.collectAsStateWithLifecycle()

    HandleLifecycle(viewModel, lifecycleOwner.lifecycle)

    val lazyGridState = rememberLazyGridState()

    // Used for the intent-sender requests emitted as LaunchIntentSender. Only RESULT_OK leads to
    // DeleteItems, and a cancelled or failed request does nothing.
    val pickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { res ->
        if (res.resultCode == Activity.RESULT_OK) {
            viewModel.onEvent(MediaListEvent.DeleteItems)
        }
    }

    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
        if (isGranted) {
            viewModel.onEvent(MediaListEvent.DeleteItems)
        }
    }

    // Only a Value carrying a non-empty string triggers OnMovedSuccess. A cancelled result or an
    // empty string is ignored.
    resultRecipientExplorer.onNavResult { navResult ->
        if (navResult is NavResult.Value) {
            if (navResult.value.isNotEmpty()) {
                viewModel.onEvent(MediaListEvent.OnMovedSuccess)
            }
        }
    }

    val fragmentLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Runs on any returned result, OK or cancelled. The cast needs the host to be a
        // FragmentActivity, otherwise it throws.
        viewModel.onEvent(MediaListEvent.ActivityAction(activity as FragmentActivity))
    }

    // The effect restarts only when the toastMessage value changes, so the same text shown twice
    // in a row needs the key to change in between. resetUiState is called right after each toast
    // is shown.
    LaunchedEffect(uiState.value.toastMessage) {
        uiState.value.toastMessage?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.resetUiState()
        }
    }

    // Handle ad state
    viewModel.commandFlow.HandleAdState(
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = AdModule.STORAGE,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )

    // A constant key runs this once per entry into composition and not on recomposition. A later
    // windowSize change is therefore not passed to setWindowType here.
    LaunchedEffect(key1 = true) {
        launch {
            viewModel.setWindowType(windowSize.width)
        }
        launch {
            // Runs in its own launch so collection starts without waiting on setWindowType. With
            // collectLatest, a newer command cancels a handler that is still running. Commands not
            // listed fall into the empty else and are dropped. A Navigate destination that is not
            // a Direction makes the cast throw.
            viewModel.events.collectLatest { command ->
                when (command) {
                    is NavigationCommand.NavigateBack -> {
                        navigator.navigateUp()
                    }
                    is NavigationCommand.LaunchIntentSender -> {
                        pickerLauncher.launch(command.intentSenderRequest)
                    }
                    is NavigationCommand.Navigate -> {
                        navigator.navigate(command.destination as Direction)
                    }
                    is NavigationCommand.LaunchIntent -> {
                        activity.startActivity(command.intent)
                    }
                    else -> {}
                }
            }
        }
    }

    // The showcase and MediaListContent share one showcaseState, so targets marked inside the
    // layouts belong to the intro shown here. Finishing the intro is reported as
    // ScreenIntroCompleted.
    IntroShowcase(
        showIntroShowCase = uiState.value.showScreenIntro,
        onShowCaseCompleted = {
            viewModel.onEvent(MediaListEvent.ScreenIntroCompleted)
        },
        state = uiState.value.showcaseState,
    ) {
        MediaListContent(
            showcaseState = uiState.value.showcaseState,
            uiState = uiState.value,
            windowSize = windowSize,
            lazyGridState = lazyGridState,
            mediaList = uiState.value.mediaList,
            onEvent = { action ->
                viewModel.onEvent(action)
            },
            onItemClick = { viewModel.onTabSelected(it) },
        )
    }
}
