/*
 * Renders the trash screen and its bottom restore/delete bars. TrashMediaListScreen collects state
 * from TrashViewModel and owns all side effects: activity-result launchers, navigation results,
 * toasts, a full-screen ad effect and a collector that turns view-model commands into navigation
 * or activity launches. It then draws MediaListContent inside an IntroShowcase. MediaListContent
 * picks a column count and one of four layouts from the extended window category and passes every
 * event back to the view model. Loading and dialog overlays are stacked on top.
 */
package app.trash

import actionbar.BottomActionButton as ActionButton
import app.preview.ActionButtonRow
import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.zalrozo.beam.melnolia.presentation.locked.LockedAction as LockedEvent
import app.media.model.FileItem as MediaItem
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction as MediaListEvent
import com.zalrozo.beam.melnolia.presentation.trashed.TrashViewModel
import app.dialog3.CustomAlertDialog
import com.canopas.lib.showcase.IntroShowcase
import com.canopas.lib.showcase.component.IntroShowcaseState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import app.trash.mobile.TrashLMLScreen as MobileLandscapeMediaList
import app.trash.mobile.MobilePortraitMediaList
import app.trashed.tablet.TabletLandscapeMediaList
import app.trashed.tablet.TrashLTPScreen as TabletPortraitMediaList
import app.dialog3.LoadingOverlay
import media.locked.LockedState as LockedUiState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ads2.AdModule as AdPlacement
import theme.AppTheme
import lifecycleobserver.ObserveLifecycle
import app.source.FullScreenAdDisplayer
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.HorizontalSpacer as Gap
import app.ui.components3.WindowSize
import app.ui.components3.isCompactWidth
import app.ui.util.NavigationCommand
import adstate.FullScreenAdEffect

@Composable
private fun MediaListContent(
    modifier: Modifier = Modifier,
    showcase: IntroShowcaseState,
    state: LockedUiState,
    windowSize: WindowSize,
    gridState: LazyGridState,
    list: List<MediaItem>,
    onMediaEvent: (MediaListEvent) -> Unit,
    onLockedEvent: (LockedEvent) -> Unit
) {
    // The remember block is keyed on windowCategory, while the column choice below switches on
    // extendedCategory.
    val windowCategory = windowSize.category
    val windowSizeType = windowSize.extendedCategory
    // Phone portrait and tablet landscape use the user's state.gridSize. Phone landscape always
    // uses 2 columns, and tablet portrait always uses 4. For example, gridSize 3 gives 3 columns
    // on SM_PORTRAIT but 2 on SM_LANDSCAPE.
    val gridCount = remember(windowCategory, state.gridSize) {
        when (windowSizeType) {
            ExtendedWindowCategory.SM_PORTRAIT,
            ExtendedWindowCategory.LM_PORTRAIT -> {
                state.gridSize
            }

            ExtendedWindowCategory.SM_LANDSCAPE,
            ExtendedWindowCategory.LM_LANDSCAPE -> {
                2
            }

            ExtendedWindowCategory.ST_PORTRAIT,
            ExtendedWindowCategory.LT_PORTRAIT -> {
                4
            }

            ExtendedWindowCategory.ST_LANDSCAPE,
            ExtendedWindowCategory.LT_LANDSCAPE -> {
                state.gridSize
            }
        }
    }

    // Items are dimmed only for a two-column grid outside compact width
    val normalSating = remember(windowCategory, state.gridSize) {
        // Worked case: a non-compact width with gridSize 2 gives 0.7f, and gridSize 3 on the same
        // width gives 1f. Every layout receives this value together with gridCount.
        if (isCompactWidth(windowCategory) || state.gridSize != 2) 1f else 0.7f
    }

    // System back is consumed here and sent to the view model as OnBackPress. The screen navigates
    // up only when the view model later emits NavigationCommand.NavigateBack.
    BackHandler {
        onLockedEvent(LockedEvent.OnBackPress)
    }

    val dialogState by remember { mutableStateOf<Map<String, (@Composable () -> Unit)?>>(emptyMap()) }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(app.resources3.R.color.background)),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // All four layouts get the same nine arguments in the same order. Only the composable
            // chosen by orientation and device class differs.
            when (windowSizeType) {
                ExtendedWindowCategory.SM_PORTRAIT,
                ExtendedWindowCategory.LM_PORTRAIT -> {
                    MobilePortraitMediaList(
                        showcase,
                        state,
                        windowSize,
                        gridState,
                        gridCount,
                        normalSating,
                        list,
                        onMediaEvent,
                        onLockedEvent,
                    )
                }

                ExtendedWindowCategory.SM_LANDSCAPE,
                ExtendedWindowCategory.LM_LANDSCAPE -> {
                    MobileLandscapeMediaList(
                        showcase,
                        state,
                        windowSize,
                        gridState,
                        gridCount,
                        normalSating,
                        list,
                        onMediaEvent,
                        onLockedEvent,
                    )
                }

                ExtendedWindowCategory.ST_PORTRAIT,
                ExtendedWindowCategory.LT_PORTRAIT -> {
                    TabletPortraitMediaList(
                        showcase,
                        state,
                        windowSize,
                        gridState,
                        gridCount,
                        normalSating,
                        list,
                        onMediaEvent,
                        onLockedEvent,
                    )
                }

                ExtendedWindowCategory.ST_LANDSCAPE,
                ExtendedWindowCategory.LT_LANDSCAPE -> {
                    TabletLandscapeMediaList(
                        showcase,
                        state,
                        windowSize,
                        gridState,
                        gridCount,
                        normalSating,
                        list,
                        onMediaEvent,
                        onLockedEvent,
                    )
                }
            }
        }

        // These calls come after the Column inside the Box, so they draw above the list. Later
        // calls stack higher: the loading overlay, then the map dialogs, then the alert dialog on
        // top.
        if (state.isInProgress) {
            LoadingOverlay()
        }
        for ((_, content) in dialogState) {
            content?.invoke()
        }
        // The alert dialog is composed only while the state holds a non-null dialogConfiguration.
        state.dialogConfiguration?.let {
            CustomAlertDialog(
                it,
                windowSize.category
            )
        }
    }
}

/**
 * Draws a bar of restore and delete buttons. width is a fraction of the available width, and the
 * top corners are rounded. The row scrolls horizontally, so the buttons stay reachable when they
 * don't fit. The padding applied after horizontalScroll pads the scrolled content rather than the
 * viewport.
 */
@Composable
fun TrashBottomActionBar(
    width: Float = 1f,
    onRestoreEvent: () -> Unit,
    onDeleteEvent: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(width)
            .wrapContentHeight()
            .clip(
                RoundedCornerShape(
                    topStart = AppTheme.dimens.cornerRadius,
                    topEnd = AppTheme.dimens.cornerRadius
                )
            )
            .background(colorResource(app.resources3.R.color.color_mercury))
            .padding(horizontal = 0.dp, vertical = 0.dp)
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = AppTheme.dimens.horizontalPadding)
    ) {
        ActionButtonRow(spacing = dimensionResource(app.resources3.R.dimen.dp_12)) {
            ActionButton(
                app.resources3.R.string.restore,
                app.melnolia.R.drawable.ic_restore_storage,
                {},
                { onRestoreEvent() }
            )

            ActionButton(
                app.resources3.R.string.btn_delete,
                app.melnolia.R.drawable.ic_delete_storage,
                {},
                { onDeleteEvent() }
            )
        }
    }
}

/**
 * Same bar as TrashBottomActionBar, but a Gap is placed inside the button row before the first
 * button and after the last. This adds extra horizontal space at both ends on top of the row's own
 * padding.
 */
@Composable
fun TrashBottomActionBarHorizontal(
    width: Float = 1f,
    onRestoreEvent: () -> Unit,
    onDeleteEvent: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(width)
            .wrapContentHeight()
            .clip(
                RoundedCornerShape(
                    topStart = AppTheme.dimens.cornerRadius,
                    topEnd = AppTheme.dimens.cornerRadius
                )
            )
            .background(colorResource(app.resources3.R.color.color_mercury))
            .padding(horizontal = 0.dp, vertical = 0.dp)
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = AppTheme.dimens.horizontalPadding)
    ) {
        ActionButtonRow(spacing = dimensionResource(app.resources3.R.dimen.dp_12)) {
            Gap(AppTheme.dimens.horizontalPadding, false)

            ActionButton(
                app.resources3.R.string.restore,
                app.melnolia.R.drawable.ic_restore_storage,
                {},
                { onRestoreEvent() }
            )

            ActionButton(
                app.resources3.R.string.btn_delete,
                app.melnolia.R.drawable.ic_delete_storage,
                {},
                { onDeleteEvent() }
            )

            Gap(AppTheme.dimens.horizontalPadding, false)
        }
    }
}

/**
 * Screen entry point. It connects TrashViewModel state and commands to navigation, activity
 * launches, toasts and ads, then renders MediaListContent.
 */
@Composable
fun TrashMediaListScreen(
    navigator: DestinationsNavigator,
    resultRecipientExplorer: ResultRecipient<*, String>,
    model: TrashViewModel = hiltViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    windowSize: WindowSize,
) {
    val context = LocalContext.current
    // The cast fails if no Activity is available in the composition.
    val activity = LocalActivity.current as Activity
    val uiState by model.state.collectAsStateWithLifecycle()
    // Ties the view model to this lifecycle owner's lifecycle.
    ObserveLifecycle(model, lifecycleOwner.lifecycle)
    val gridState = rememberLazyGridState()
    // Launches IntentSender requests sent by the view model through
    // NavigationCommand.LaunchIntentSender. Only RESULT_OK dispatches DeleteItems; a cancelled
    // request changes nothing.
    val resultLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                model.handleLockedEvent(LockedEvent.DeleteItems)
            }
        }
    val permissionLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                model.handleLockedEvent(LockedEvent.DeleteItems)
            }
        }
    // Only a returned value that is a non-empty string triggers OnMovedSuccess. A cancelled
    // navigation or an empty string is ignored.
    resultRecipientExplorer.onNavResult { navResult ->
        if (navResult is NavResult.Value && navResult.value.isNotEmpty()) {
            model.handleLockedEvent(LockedEvent.OnMovedSuccess)
        }
    }
    // Keyed on the message. After the toast is shown, resetTransientUi is called, and the effect
    // runs again with null and does nothing. Because of this round trip, a later message with the
    // same text still counts as a change and shows again.
    LaunchedEffect(uiState.toastMessage) {
        uiState.toastMessage?.let { message ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            model.resetTransientUi()
        }
    }
    FullScreenAdEffect(
        model.commandFlow,
        fullScreenAdDisplayer,
        activity,
        AdPlacement.STORAGE,
        FullScreenAdDisplayer.AdType.INTERSTITIAL_AD,
        false,
        null
    )
    // The key never changes, so this block starts once when the screen enters composition.
    // setWindowType gets the width from that moment; later windowSize changes don't call it again.
    LaunchedEffect(true) {
        launch {
            model.setWindowType(windowSize.width)
        }
        launch {
            // collectLatest cancels the handling of a command if a newer one arrives first.
            // Command types not listed below are ignored.
            model.events.collectLatest { effect ->
                when (effect) {
                    is NavigationCommand.NavigateBack -> {
                        navigator.navigateUp()
                    }

                    is NavigationCommand.LaunchIntentSender -> {
                        resultLauncher.launch(effect.intentSenderRequest)
                    }

                    is NavigationCommand.Navigate -> {
                        // The destination is cast to Direction, and a destination of any other
                        // type throws here.
                        navigator.navigate(effect.destination as com.ramcosta.composedestinations.spec.Direction)
                    }

                    is NavigationCommand.LaunchIntent -> {
                        activity.startActivity(effect.intent)
                    }

                    else -> Unit
                }
            }
        }
    }
    // The intro overlay is shown while showScreenIntro is true. Finishing it sends
    // ScreenIntroCompleted so the view model can update that flag.
    IntroShowcase(
        uiState.showScreenIntro,
        { model.handleLockedEvent(LockedEvent.ScreenIntroCompleted) },
        uiState.showcaseState,
    ) {
        MediaListContent(
            showcase = uiState.showcaseState,
            state = uiState,
            windowSize = windowSize,
            gridState = gridState,
            list = uiState.mediaList.filterIsInstance<MediaItem>(),
            onMediaEvent = model::handleMediaListEvent,
            onLockedEvent = model::handleLockedEvent,
        )
    }
}
