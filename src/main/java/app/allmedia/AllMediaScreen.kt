/*
 * Shows the media list for one folder type and links the screen's state holder to Android and
 * navigation. The outer composable collects the model's state and registers three activity-result
 * launchers. It also turns navigation results, toasts, ad commands and navigation commands into
 * model events or platform calls. It then draws MediaListContent inside an intro showcase.
 * MediaListContent picks the column count, item alpha and one of four layouts from the window
 * category, then draws empty, progress and bottom-sheet overlays above them.
 */
package app.allmedia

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ads2.AdModule
import app.source.FullScreenAdDisplayer
import app.source.FullScreenAdDisplayer.AdType
import app.media7.MediaType2
import app.ui.components3.ExtendedWindowCategory.*
import app.ui.components3.isMobileLandscape
import app.ui.components3.WindowSize
import app.navigation.scope.NavScope
import com.ramcosta.composedestinations.result.ResultRecipient as NavRecipient
import com.ramcosta.composedestinations.result.NavResult
import app.showcase.ShowcaseState
import app.dialog3.IndeterminateProgressDialog
import app.components.NoMediaFound
import app.resources.R
import app.common.lifecycle.HandleLifecycle
import app.text.compose.IntroShowcase
import app.media.lmp.MediaLMPScreen
import app.media.lmp.MediaLMLScreen as MediaLmlScreen
import app.ui.util.NavigationCommand
import app.navigation6.Labeled
import adstate.HandleAdState
import com.zalrozo.beam.melnolia.presentation.all_media.media.AllMediaViewModel
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction as MediaListEvent
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ui.media.ltp.MediaLTPScreen as MediaLtpScreen
import ui.media.ltp.MediaLTLScreen

@Composable
fun AllMediaScreen(
    navigator: NavScope,
    resultRecipientExplorer: NavRecipient<*, String>,
    model: AllMediaViewModel = hiltViewModel(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    folderType: MediaType2,
    windowSize: WindowSize
) {
    val context = LocalContext.current
    // The cast needs the composition to be hosted in an Activity; a null or non-Activity value
    // fails here.
    val activity = LocalActivity.current as Activity
    val state by model.state.collectAsStateWithLifecycle()
    HandleLifecycle(model, lifecycleOwner.lifecycle)

    val gridState = rememberLazyGridState()

    // Launched for LaunchIntentSender commands; only RESULT_OK sends DeleteItems, so a cancelled
    // system confirmation leaves the items in place.
    val deleteRequestLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartIntentSenderForResult()) { result ->

            if (result.resultCode == Activity.RESULT_OK) {
                model.onEvent(MediaListEvent.DeleteItems)
            }
        }

    // Permission route to the same deletion: DeleteItems is sent only when the permission is
    // granted.
    val scopedResult =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted)
                model.onEvent(MediaListEvent.DeleteItems)
        }

    // The returned result is ignored; every return sends ActivityAction with the host, which must
    // be a FragmentActivity for the cast to succeed.
    val intentExtractor =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {

            val activity2 = activity as FragmentActivity
            model.onEvent(MediaListEvent.ActivityAction(activity2))
        }

    // Only a NavResult.Value with a non-empty string counts as a completed move; for example "" or
    // a canceled result sends nothing.
    resultRecipientExplorer.onNavResult { navResult ->

        if (navResult is NavResult.Value) {

            val value = navResult.value as CharSequence
            if (value.isNotEmpty()) {

                model.onEvent(MediaListEvent.OnMovedSuccess)
            }
        }
    }

    // Keyed on the message, so the effect reruns only when the value changes; after showing a
    // toast it calls onToastShown on the model.
    LaunchedEffect(state.toastMessage) {
        state.toastMessage?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            model.onToastShown()
        }
    }

    // The model's command flow drives interstitial ads for the STORAGE ad module through the given
    // displayer and the host activity.
    model.commandFlow.HandleAdState(
        fullScreenAdDisplayer,
        activity = activity,
        AdModule.STORAGE,
        AdType.INTERSTITIAL_AD
    )
    // A constant key runs this block once while the screen stays in composition, so the width is
    // reported once from here and later windowSize changes are not resent by it. The two launches
    // run side by side, so the width report does not hold up event collection.
    LaunchedEffect(true) {
        launch {
            model.onWindowTypeChanged(
                windowSize.width
            )
        }
        launch {
            // collectLatest cancels the handling of an earlier event if a newer one arrives before
            // it finishes. Command types not listed below are ignored.
            model.events.collectLatest { event ->
                when (event) {
                    is NavigationCommand.NavigateBack -> {
                        navigator.popBackStack()
                    }

                    is NavigationCommand.Navigate -> {

                        // The destination must be a Labeled, or the cast fails.
                        navigator.navigateTo(event.destination as Labeled)
                    }

                    is NavigationCommand.LaunchIntent -> {
                        activity.startActivity(event.intent)
                    }

                    is NavigationCommand.LaunchIntentSender -> {
                        // The user's answer comes back through deleteRequestLauncher above.
                        deleteRequestLauncher.launch(event.intentSenderRequest)
                    }

                    else -> Unit
                }
            }
        }
    }
    // Passed to the showcase as its dismiss action, so closing the intro is reported to the model
    // as ScreenIntroCompleted.
    val screenIntroCompleted = {
        model.onEvent(MediaListEvent.ScreenIntroCompleted)
    }

    val showcaseState = state.showcaseState
    IntroShowcase(showIntroShowcase = state.showScreenIntro, dismissShowcase = screenIntroCompleted,
        showcaseState = showcaseState, content = {

        MediaListContent(
            showcaseState = state.showcaseState,
            state = state,
            windowSize = windowSize,
            gridState = gridState,
            list = state.mediaList,
            onEvent = model::onEvent,
            onSelectionChanged = { model.onSelectionChanged(it) }
        )

    })

}

@Composable
private fun MediaListContent(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    state: AllMediaState,
    windowSize: WindowSize,
    gridState: LazyGridState,
    list: List<*>,
    onEvent: (MediaListEvent) -> Unit,
    onSelectionChanged: (Int) -> Unit,
) {

    val windowSizeCategory = windowSize.category
    val extendedWindowCategory = windowSize.extendedCategory
    // Recomputed when the window category or the state's grid size changes. Mobile landscape is
    // fixed at 2 columns and tablet portrait at 4; mobile portrait and tablet landscape use
    // state.gridSize.
    val gridSize = remember(windowSizeCategory, state.gridSize) {
        when (extendedWindowCategory) {
            SM_PORTRAIT, LM_PORTRAIT -> state.gridSize
            SM_LANDSCAPE, LM_LANDSCAPE -> 2
            ST_PORTRAIT, LT_PORTRAIT -> 4
            ST_LANDSCAPE, LT_LANDSCAPE -> state.gridSize
        }
    }

    // Example: a portrait phone with gridSize 2 gets 0.7, and with gridSize 3 gets 1; any
    // mobile-landscape window gets 1.
    val alpha = remember(windowSizeCategory, state.gridSize) {
        if (windowSizeCategory.isMobileLandscape() ||
            state.gridSize != 2
        ) {

            1f
        } else {
            0.7f
        }
    }
    // Back presses go to the model as OnBackPress, which can answer with a NavigateBack command
    // handled by the collector above.
    BackHandler {
        onEvent(MediaListEvent.OnBackPress)
    }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(R.color.background)),

        ) {

        Column(
            modifier = Modifier.fillMaxWidth()
        ) {


            // The when has no else, so each extended category must be listed here. Every layout
            // receives the same arguments, including the gridSize and alpha computed above.
            when (extendedWindowCategory) {
                SM_PORTRAIT, LM_PORTRAIT -> MediaLMPScreen(
                    showcaseState,
                    gridState,
                    gridSize,
                    alpha,
                    state,
                    windowSize,
                    list,
                    onEvent,
                    onSelectionChanged
                )

                SM_LANDSCAPE, LM_LANDSCAPE -> MediaLmlScreen(
                    showcaseState,
                    gridState,
                    gridSize,
                    alpha,
                    state,
                    windowSize,
                    list,
                    onEvent,
                    onSelectionChanged
                )

                ST_PORTRAIT, LT_PORTRAIT -> MediaLtpScreen(
                    showcaseState,
                    gridState,
                    gridSize,
                    alpha,
                    state,
                    windowSize,
                    list,
                    onEvent,
                    onSelectionChanged
                )

                ST_LANDSCAPE, LT_LANDSCAPE -> MediaLTLScreen(
                    showcaseState,
                    gridState,
                    gridSize,
                    alpha,
                    state,
                    windowSize,
                    list,
                    onEvent,
                    onSelectionChanged
                )
            }
        }
        // In mobile landscape the empty-state view is not shown, even when no media was found.
        if (state.noMediaFound && !windowSizeCategory.isMobileLandscape()) {
            NoMediaFound()
        }
        // Drawn after the Column inside the Box, so the progress dialog sits above the list.
        if (state.inProgress) {
            IndeterminateProgressDialog()
        }

        // The bottom sheet appears only while the state holds a dialog configuration.
        state.dialogConfiguration?.let {
            CustomBottomSheet(windowSize.category, it)
        }

    }
}
