/*
 * Builds the media grid screen by reading state and one-off commands from MediaListVM, turning
 * them into toasts, navigation, system intents and ad handling, and sending user actions back
 * through vm.onEvent. MediaListScreen holds the side effects and activity-result launchers, while
 * MediaListContent works out the column count and item width from the window and picks one of four
 * layout composables. The LazyGridState is remembered in MediaListScreen and passed down, so
 * scroll state sits above whichever layout is shown. Progress, empty-result and bottom-sheet
 * overlays are stacked over the grid inside one Box.
 */
package com.zalrozo.beam.melnolia.presentation.media_list

import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction as MediaListEvent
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
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet as BottomSheetDialog
import com.canopas.lib.showcase.IntroShowcase
import com.canopas.lib.showcase.component.IntroShowcaseState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import app.source.BannerAdDisplayer
import app.source.FullScreenAdDisplayer
import app.ads2.AdModule
import ad.controller.ContentWithBannerAd
import ad.controller.BaseAdControllerEffect as HandleAdEvents
import adstate.HandleAdState
import app.ads.banner.BannerData
import app.components.NoMediaFound
import app.common.lifecycle.HandleLifecycle
import app.grid3.MediaListLMLScreen as MediaListMobileLandscape
import app.grid3.MediaListLMPScreen as MediaListMobilePortrait
import app.ui.util.NavigationCommand
import app.dialog3.LoadingOverlay as Progress
import resources.R
import app.medialist.tablet.MediaListLTLScreen as MediaListTabletLandscape
import app.medialist.tablet.MediaListLTPScreen as MediaListTabletPortrait
import app.media7.MediaState as MediaListUiState
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.isCompact
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@Composable
fun MediaListScreen(
	navigator: DestinationsNavigator,
	resultRecipientExplorer: ResultRecipient<*, String>,
	vm: MediaListVM = hiltViewModel(),
	lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
	fullScreenAdDisplayer: FullScreenAdDisplayer,
	windowSize: WindowSize,
	mediaType: MediaType,
	adEvents: Flow<NavigationCommand>,
	bannerData: BannerData,
	bannerAdDisplayer: BannerAdDisplayer,
) {
	HandleAdEvents(vm, adEvents)

	val context = LocalContext.current
	val activity = LocalActivity.current as Activity
	val uiEvents = vm.commandFlow

	val uiState by vm.state.collectAsStateWithLifecycle()

	// Starts as false, so the banner stays hidden until the displayer's visibility flow first
	// emits true.
	val bannerShown by bannerAdDisplayer.bannerVisibility.collectAsStateWithLifecycle(initialValue = false)

	vm.HandleLifecycle(lifecycleOwner.lifecycle)

	val lazyGridState = rememberLazyGridState()

	// Result of an IntentSender launched from a LaunchIntentSender command; the delete is sent
	// only on RESULT_OK, so a cancelled system prompt leaves the items in place.
	val videoDirectoryAccessActivityLauncher =
		rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
			if (it.resultCode == Activity.RESULT_OK) vm.onEvent(
				MediaListEvent.DeleteItems
			)
		}

	// The result code is ignored: ActivityAction is sent whenever the started activity returns,
	// and the host must be a FragmentActivity for the cast to succeed.
	val intentSilentLauncher = rememberLauncherForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) { result ->
		vm.onEvent(MediaListEvent.ActivityAction(activity as FragmentActivity))
	}

	// A granted permission sends the same DeleteItems event as the IntentSender path; a denial
	// sends nothing.
	val audioDirectoryAccessActivityLauncher =
		rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
			if (it) vm.onEvent(
				MediaListEvent.DeleteItems
			)
		}

	// Only a non-empty string counts as a completed move; an empty value or a cancel leaves the
	// list as it is.
	resultRecipientExplorer.onNavResult { result ->
		when (result) {
			is NavResult.Value -> {
				if (result.value.isNotEmpty()) {
					vm.onEvent(MediaListEvent.OnMovedSuccess)
				}
			}

			is NavResult.Canceled -> Unit
		}
	}

	// Keyed on the message itself, so the toast is shown once per distinct value and a
	// recomposition with the same message does not show it again.
	LaunchedEffect(uiState.toastMessage) {
		uiState.toastMessage?.let {
			Toast.makeText(
				context, it, Toast.LENGTH_SHORT
			).show()

//			Marks this message as shown
			vm.startLoading()
		}
	}

	uiEvents.HandleAdState(
	    fullScreenAdDisplayer = fullScreenAdDisplayer,
	    activity = activity,
	    adModule = AdModule.STORAGE,
	    fullScreenAdRequest = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
	)

	// Keyed on a constant, so it runs once while the screen stays composed; the window width is
	// reported to the VM only at that point.
	LaunchedEffect(true) {
		launch {
			vm.onWindowTypeChanged(windowSize.width)
		}

		launch {
			// collectLatest cancels handling of an earlier command if a new one arrives before it
			// finishes; command types not listed are ignored here.
			vm.events.collectLatest {
				when (it) {
					is NavigationCommand.NavigateBack -> navigator.navigateUp()
					is NavigationCommand.LaunchIntentSender -> videoDirectoryAccessActivityLauncher.launch(it.intentSenderRequest)
					is NavigationCommand.Navigate -> navigator.navigate(it.destination as com.ramcosta.composedestinations.spec.Direction)
					is NavigationCommand.LaunchIntent -> activity.startActivity(it.intent)
					else -> Unit
				}
			}
		}
	}

	// The banner is shown only when both the displayer reports it visible and the incoming
	// bannerData allows it.
	ContentWithBannerAd(
		bannerData = bannerData.copy(showBannerAd = bannerShown && bannerData.showBannerAd),
	) {
		IntroShowcase(
			uiState.showScreenIntro,
			{ vm.onEvent(MediaListEvent.ScreenIntroCompleted) },
			uiState.showcaseState,
		) {
			MediaListContent(
				showcaseState = uiState.showcaseState,
				uiState = uiState,
				windowSize = windowSize,
				lazyGridState = lazyGridState,
				mediaItem = uiState.mediaList,
				onEvent = vm::onEvent
			)
		}
	}
}

@Composable
private fun MediaListContent(
	modifier: Modifier = Modifier,
	showcaseState: IntroShowcaseState,
	uiState: MediaListUiState,
	windowSize: WindowSize,
	lazyGridState: LazyGridState,
	mediaItem: List<*>,
	onEvent: (MediaListEvent) -> Unit,
) {
	val windowCategory = windowSize.category
	val extendedCategory = windowSize.extendedCategory

	// Phones in portrait and tablets in landscape use the user's grid size, phones in landscape
	// use 2, tablets in portrait use 4; for example gridSize 3 gives 2 columns on SM_LANDSCAPE and
	// 3 on LT_LANDSCAPE.
	val columns = remember(windowCategory, uiState.gridSize) {
		when (extendedCategory) {
			ExtendedWindowCategory.SM_PORTRAIT, ExtendedWindowCategory.LM_PORTRAIT -> uiState.gridSize
			ExtendedWindowCategory.SM_LANDSCAPE, ExtendedWindowCategory.LM_LANDSCAPE -> 2
			ExtendedWindowCategory.ST_PORTRAIT, ExtendedWindowCategory.LT_PORTRAIT -> {
				uiState.gridSize
//				Tablets in portrait always use four columns
				4
			}

			ExtendedWindowCategory.ST_LANDSCAPE, ExtendedWindowCategory.LT_LANDSCAPE -> uiState.gridSize
		}
	}

	// Items are narrowed to 70% width only on non-compact windows with a grid size of 2; every
	// other case uses full width, e.g. a compact window with gridSize 2 gets 1.0.
	val itemWidthFraction = remember(windowCategory, uiState.gridSize) {
		if (!windowCategory.isCompact() && uiState.gridSize == 2) 0.7f else 1.0f
	}

	// System back is always intercepted and passed to the VM, which answers with a NavigateBack
	// command when the screen should close.
	BackHandler {
		onEvent(MediaListEvent.OnBackPress)
	}

	Box(
		modifier = modifier
			.fillMaxSize()
			.background(colorResource(R.color.background))
	) {
		Column(modifier = Modifier.fillMaxSize()) {
			// All four layouts take the same arguments, so columns and itemWidthFraction computed
			// above are the only per-category differences made here.
			when (extendedCategory) {
				ExtendedWindowCategory.SM_PORTRAIT, ExtendedWindowCategory.LM_PORTRAIT -> MediaListMobilePortrait(
					showcaseState, lazyGridState, columns, itemWidthFraction, uiState, windowSize, mediaItem, onEvent
				)

				ExtendedWindowCategory.SM_LANDSCAPE, ExtendedWindowCategory.LM_LANDSCAPE -> MediaListMobileLandscape(
					showcaseState, lazyGridState, columns, itemWidthFraction, uiState, windowSize, mediaItem, onEvent
				)

				ExtendedWindowCategory.ST_PORTRAIT, ExtendedWindowCategory.LT_PORTRAIT -> MediaListTabletPortrait(
					showcaseState, lazyGridState, columns, itemWidthFraction, uiState, windowSize, mediaItem, onEvent
				)

				ExtendedWindowCategory.ST_LANDSCAPE, ExtendedWindowCategory.LT_LANDSCAPE -> MediaListTabletLandscape(
					showcaseState, lazyGridState, columns, itemWidthFraction, uiState, windowSize, mediaItem, onEvent
				)
			}
		}

		// Children later in the Box draw over earlier ones, so the progress overlay, the
		// empty-state view and the dialog all sit above the grid.
		if (uiState.isInProgress) {
			Progress()
		}

		if (uiState.noMediaFound) {
			NoMediaFound()
		}

		// The bottom sheet stays composed for as long as the state carries a dialog configuration.
		val configuration = uiState.dialogConfiguration
		if (configuration != null) {
			BottomSheetDialog(windowSize.category, configuration)
		}
	}
}
