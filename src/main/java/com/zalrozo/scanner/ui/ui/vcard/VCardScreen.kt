/*
 * Hosts the vCard screen. It reads the view model's state to show a progress dialog or bottom
 * sheet, runs interstitial ads from the model's command flow, and turns effect commands into
 * navigation callbacks or activity launches. Back presses go to the model as an OpenHistory event
 * instead of popping directly. The content sits under a banner ad and uses a portrait or landscape
 * layout picked from the window category, with both layouts given the same state and
 * model::onEvent.
 */
package com.zalrozo.scanner.ui.ui.vcard

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.LifecycleOwner
import app.ads2.AdModule
import app.common.lifecycle.HandleLifecycle
import app.dialog3.IndeterminateProgressDialog
import app.ads.banner.BannerData
import app.source.FullScreenAdDisplayer
import app.ui.util.NavigationCommand
import adstate.HandleAdState
import ad.controller.ContentWithBannerAd
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import com.zalrozo.scanner.engine.api.QrCodeCategory
import app.ui.components3.ExtendedWindowCategory
import window.WindowSize
import portrait.vCardScreen
import ui.vcard.tablet.renderVCardScreen

@Composable
fun VCardScreen(
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    enabledFlag: Boolean = false,
    visibleFlag: Boolean = false,
    qrCodeCategory: QrCodeCategory? = null,
    qrCodeList: List<Any> = emptyList(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    model: VCardViewModel = hiltViewModel(),
    bannerData: BannerData,
    navigateUp: () -> Unit,
    navigateWithPop: (Any) -> Unit,
    navigate: (Any) -> Unit
) {
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // The cast throws if no Activity is in the composition, so this screen must be hosted by an
    // activity.
    val activity = LocalActivity.current as Activity

    HandleLifecycle(model, lifecycleOwner.lifecycle)

    with(state) {
        if (loading) IndeterminateProgressDialog()
        // Both checks are independent, so if loading is set and a dialog configuration exists,
        // both render at once.
        dialogConfiguration?.let { CustomBottomSheet(windowSize.category, it) }
    }

    model.commandFlow.HandleAdState(
        fullScreenAdDisplayer,
        activity,
        AdModule.SCANNER,
        FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )

    // Overrides system back, so leaving this screen depends on whatever command the model emits
    // for OpenHistory.
    BackHandler { model.onEvent(CapabilityEvents.OpenHistory) }

    // Keyed on a constant, so collection starts once when the screen enters composition and is
    // cancelled when it leaves. Commands with a null destination and unmatched command types are
    // ignored.
    LaunchedEffect(true) {
        model.effectsFlow.collect { command ->
            when (command) {
                is NavigationCommand.Navigate -> command.destination?.let(navigate)
                is NavigationCommand.NavigateWithPop -> command.destination?.let(navigateWithPop)
                is NavigationCommand.NavigateBack -> navigateUp()
                is NavigationCommand.LaunchIntent -> context.startActivity(command.intent)
                else -> {}
            }
        }
    }

    ContentWithBannerAd(bannerData = bannerData) {
        // Both layouts get the same inputs, so only the arrangement differs between orientations.
        when (windowSize.extendedCategory) {
            ExtendedWindowCategory.SM_PORTRAIT,
            ExtendedWindowCategory.LM_PORTRAIT,
            ExtendedWindowCategory.ST_PORTRAIT,
            ExtendedWindowCategory.LT_PORTRAIT -> {
                vCardScreen(windowSize, state, model::onEvent)
            }

            ExtendedWindowCategory.SM_LANDSCAPE,
            ExtendedWindowCategory.LM_LANDSCAPE,
            ExtendedWindowCategory.ST_LANDSCAPE,
            ExtendedWindowCategory.LT_LANDSCAPE -> {
                renderVCardScreen(windowSize, state, model::onEvent)
            }
        }
    }
}
