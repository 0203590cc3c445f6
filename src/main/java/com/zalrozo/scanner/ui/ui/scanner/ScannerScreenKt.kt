/*
 * Hosts the scanner screen. It reads the view model state with lifecycle awareness and, from that
 * state, shows a progress dialog and an optional bottom sheet. Back presses and a granted camera
 * permission go into the view model as events. A single long-lived collector turns the view
 * model's navigation commands into the navigate callbacks. The content sits under a banner ad and
 * uses a portrait or landscape layout, and both layouts share the same state and event handler.
 */
package com.zalrozo.scanner.ui.ui.scanner

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import ad.controller.ContentWithBannerAd
import app.ads.banner.BannerData
import app.dialog3.IndeterminateProgressDialog
import app.source.FullScreenAdDisplayer
import app.ui.util.NavigationCommand
import app.common.lifecycle.HandleLifecycle
import components.WindowSize
import scanner.mobile.ScannerScreenLMP as ScannerScreenPortrait
import velmeren.ScannerScreenLTL as ScannerScreenLandscape
import app.ui.components3.ExtendedWindowCategory

@Composable
fun ScannerScreen(
  windowSize: WindowSize,
  fullScreenAdDisplayer: FullScreenAdDisplayer,
  cameraPermissionGranted: Boolean? = null,
  isFirstTime: Boolean = false,
  lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
  viewModel: ScannerViewModel = hiltViewModel(),
  bannerData: BannerData,
  navigateUp: () -> Unit,
  navigateWithPop: (Any) -> Unit,
  navigate: (Any) -> Unit,
) {
  // Requires a hosting activity, because a first-launch back press finishes it directly instead of
  // navigating up.
  val activity = LocalActivity.current as Activity
  val uiStateHolder = viewModel.state.collectAsStateWithLifecycle()
  val lifecycleState = lifecycleOwner.lifecycle
  HandleLifecycle(viewModel, lifecycleState)
  // Keyed on the permission value, so this reruns only when that value changes. False and null
  // send nothing, so the view model hears only a grant.
  LaunchedEffect(cameraPermissionGranted) {
    if (cameraPermissionGranted == true) {
      viewModel.handleEvent(
        ScannerEvent.OnCameraPermission(cameraPermissionGranted)
      )
    }
  }

  // Overlays the content for as long as the state reports loading.
  if (uiStateHolder.value.loading) {
    IndeterminateProgressDialog()
  }

  // A non-null configuration means a sheet is requested, and clearing it in state removes the
  // sheet.
  uiStateHolder.value.dialogConfiguration?.let {
    CustomBottomSheet(windowSize.category, it)
  }
  BackHandler(
    onBack = {
      viewModel.handleEvent(ScannerEvent.BackPress)
    }
  )
  // Keyed on a constant, so collection starts once per entry into composition and recomposition
  // does not restart it. Null destinations and other command kinds are ignored.
  LaunchedEffect(true) {
    viewModel.uiStateFlow.collect { command ->
      when (command) {
        is NavigationCommand.Navigate -> command.destination?.let(navigate)
        is NavigationCommand.NavigateWithPop -> command.destination?.let(navigateWithPop)
        is NavigationCommand.NavigateBack -> {
          // On the first launch there is nothing to go back to, so the activity is closed
          if (uiStateHolder.value.isFirstTime) activity.finish() else navigateUp()
        }
        else -> {}
      }
    }
  }

  ContentWithBannerAd(bannerData = bannerData) {
    // Only orientation picks the layout, and each layout receives windowSize for finer size
    // handling.
    when (windowSize.extendedCategory) {
      ExtendedWindowCategory.SM_PORTRAIT,
      ExtendedWindowCategory.LM_PORTRAIT,
      ExtendedWindowCategory.ST_PORTRAIT,
      ExtendedWindowCategory.LT_PORTRAIT -> {
        ScannerScreenPortrait(
          windowSize = windowSize,
          uiState = uiStateHolder.value,
          onEvent = viewModel::handleEvent
        )
      }

      ExtendedWindowCategory.SM_LANDSCAPE,
      ExtendedWindowCategory.LM_LANDSCAPE,
      ExtendedWindowCategory.ST_LANDSCAPE,
      ExtendedWindowCategory.LT_LANDSCAPE -> {
        ScannerScreenLandscape(
          windowSize = windowSize,
          uiState = uiStateHolder.value,
          onEvent = viewModel::handleEvent
        )
      }
    }
  }
}
