/*
 * Builds the receiver screen that waits for a sender, from view model state, ad effects,
 * navigation events and a layout that depends on orientation. The root composable collects the
 * model's state and draws progress and sheet overlays from it. It runs interstitial and rewarded
 * ad effects on two separate model flows and sends navigation events to
 * WaitingForSenderEventCollector. User actions flow back through onEvent into model::event.
 * Landscape splits the content into a text-and-button pane and an animation pane; portrait stacks
 * everything in one scrollable box.
 */
package com.zalrozo.beam.clone.presentation.receiver.waiting_for_sender

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import adaptive.WindowCategory
import adaptive.WindowSize
import app.ui.components3.isLandscape
import app.ui.components3.smallSpacer
import app.ads2.AdModule
import adstate.FullScreenAdEffect
import app.transfer.wifiinfo.ShowLottieAnimation
import assets.R as AssetsR
import app.ads.banner.BannerData
import ad.controller.ContentWithBannerAd
import app.ui.iconbutton.Button
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet as BottomSheetContainer
import com.zalrozo.common.ui.dialog.compose.isLargeScreen
import app.source.FullScreenAdDisplayer
import app.common.lifecycle.HandleLifecycle as ComposeLifecycleHandle
import app.navigation.result.ResultState
import app.navigation.result.PermissionResultRecipient
import app.dialog3.ProgressDialog
import resources.R
import app.clone.navigation.CloneRoute
import app.ui.theme2.ThemeDimens
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import typography.TextStyleType

@Composable
fun WaitingForSenderScreen(
    permissionsResultRecipient: PermissionResultRecipient,
    model: WaitingForSenderScreenViewModel = hiltViewModel(),
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    windowSize: WindowSize,
    bannerData: BannerData,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    navigate: (CloneRoute) -> Unit,
) {
    // lifecycleOwner defaults to the composition's local owner, so the model is tied to that
    // lifecycle unless a caller passes another one.
    ComposeLifecycleHandle(model, lifecycleOwner.lifecycle)
    // The non-null cast throws if no Activity hosts this composition, so the screen must run
    // inside an activity.
    val activity = LocalActivity.current as Activity
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // stops updating while the screen is in the background.
    val state by model.state.collectAsStateWithLifecycle()
    // Only a ResultState.Value makes the model re-evaluate its dialog. Any other result outcome is
    // ignored.
    permissionsResultRecipient.onNavResult {
        if (it is ResultState.Value) {
            model.handleDialogType()
        }
    }
    // There are two ad effects because each watches its own flow: commandFlow drives interstitial
    // ads and effectFlow drives rewarded ads, both under the CLONE module.
    FullScreenAdEffect(
        adStates = model.commandFlow,
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = AdModule.CLONE,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )
    FullScreenAdEffect(
        adStates = model.effectFlow,
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = AdModule.CLONE,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.REWARDED_AD
    )
    // The constant key starts the collector once when the screen enters composition, and
    // recomposition does not restart it. Collection is cancelled when the screen leaves, and the
    // collector keeps the activity and navigate from its first composition.
    LaunchedEffect(key1 = true) {
        model.events.collect(
            WaitingForSenderEventCollector(
                activity = activity,
                navigate = navigate
            )
        )
    }
    // Back presses are consumed while waiting for the sender
    BackHandler { }
    // The progress dialog and the sheet are checked separately, so both can show together over the
    // content.
    if (state.loading) {
        ProgressDialog()
    }
    val dialogConfiguration = state.dialogConfiguration
    if (dialogConfiguration != null) {
        // A sheet is shown only while the state holds a non-null dialog configuration. Clearing it
        // in the model removes the sheet.
        BottomSheetContainer(windowSize.category, dialogConfiguration)
    }
    // The screen content is placed through ContentWithBannerAd together with the banner data.
    ContentWithBannerAd(bannerData = bannerData, content = {
        WaitingForSenderScreenContent(
            category = windowSize.category,
            onEvent = model::event
        )
    })
}

@Composable
private fun WaitingForSenderScreenContent(category: WindowCategory, onEvent: (event: WaitingForSenderAction) -> Unit) {
    // The scroll state is remembered across recompositions but is only attached in portrait.
    val scrollState = rememberScrollState()
    val bottomPadding = ThemeDimens.getDimens().buttonBottomPadding
    val space = ThemeDimens.getDimens().space
    val fillModifier = Modifier.fillMaxSize()
    // Only portrait scrolls. Landscape fills the box with a Row whose columns centre their content
    // vertically.
    Box(
        modifier = if (!category.isLandscape()) fillModifier.verticalScroll(scrollState) else fillModifier,
        contentAlignment = Alignment.Center,
    ) {
        // The title is the first child of the Box, so later children are drawn above it. It is
        // pinned top-start in both orientations.
        ComposeText(
            textModel = TextModel(
                text = stringResource(R.string.lb_receiver),
                color = R.color.black,
                type = TextStyleType.H5,
                fontWeight = FontWeightType.BOLD,
            ),
            modifier = Modifier.padding(space).align(Alignment.TopStart),
            textAlign = TextAlign.Start,
        )
        // In landscape, two columns of equal weight split the width in half: text and button on
        // the left, the hourglass animation on the right.
        if (category.isLandscape()) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
            ) {
                Column(
                    modifier = Modifier.fillMaxHeight().weight(1f),
                    verticalArrangement = Arrangement.Center,
                ) {
                    WaitingForSenderViewMobileLandscape(onEvent)
                }
                Column(
                    modifier = Modifier.fillMaxHeight().weight(1f),
                    verticalArrangement = Arrangement.Center,
                ) {
                    ShowLottieAnimation(
                        Modifier
                            .heightIn(min = ThemeDimens.getDimens().animationMinHeight)
                            .widthIn(min = ThemeDimens.getDimens().animationMinWidth)
                            .align(Alignment.CenterHorizontally),
                        idAnim = AssetsR.raw.hourglass_animation
                    )
                }
            }
        } else {
            // In portrait the view is centred by the Box's contentAlignment, while the button is
            // aligned to the bottom over it.
            WaitingForSenderView()
            // Horizontal padding wraps the minimum width and the bottom padding sits inside it.
            // Tapping sends WaitingForSenderAction.Idle through onEvent.
            Button(
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.getDimens().buttonPadding)
                    .widthIn(min = ThemeDimens.getDimens().buttonMinWidth)
                    .align(Alignment.BottomCenter)
                    .padding(bottom = bottomPadding),
                text = stringResource(R.string.lb_disconnect),
                backgroundColor = R.color.red_opt_10,
                textColor = R.color.red,
                onClick = { onEvent(WaitingForSenderAction.Idle.INSTANCE) },
            )
        }
    }
}

/**
 * Portrait body: a status line, the hourglass animation and the instruction text in a centred
 * column, separated by small spacers.
 */
@Composable
fun WaitingForSenderView() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ComposeText(
            textModel = TextModel(
                text = stringResource(R.string.lb_waiting_for_transfer),
                color = R.color.black,
                type = TextStyleType.BODY_1,
                fontWeight = FontWeightType.MEDIUM,
            ),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
        smallSpacer()
        ShowLottieAnimation(
            Modifier
                .heightIn(min = ThemeDimens.getDimens().animationMinHeight)
                .widthIn(min = ThemeDimens.getDimens().animationMinWidth)
                .align(Alignment.CenterHorizontally),
            idAnim = AssetsR.raw.hourglass_animation
        )
        smallSpacer()
        // At 80% width the instruction wraps narrower than the status line. resize is set from
        // isLargeScreen().
        ComposeText(
            textModel = TextModel(
                text = stringResource(R.string.select_the_categories_on_the_sender_device_and_start_the_transfer),
                color = R.color.color_gray,
                typeface = TextStyleType.BODY_1,
                style = FontWeightType.REGULAR,
                resize = isLargeScreen(),
            ),
            modifier = Modifier.fillMaxWidth(0.8f),
            textAlign = TextAlign.Center,
        )
        smallSpacer()
    }
}

/**
 * Landscape left pane: the same two texts as the portrait view but without the animation, which
 * the right column shows instead. The disconnect button is anchored at the bottom of the pane.
 */
@Composable
fun WaitingForSenderViewMobileLandscape(onEvent: (event: WaitingForSenderAction) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The text column is centred in the Box on its own, so the button aligned to the bottom
        // can overlap it when the pane is short.
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ComposeText(
                textModel = TextModel(
                    text = stringResource(R.string.lb_waiting_for_transfer),
                    color = R.color.black,
                    type = TextStyleType.BODY_1,
                    fontWeight = FontWeightType.MEDIUM,
                ),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
            smallSpacer()
            ComposeText(
                textModel = TextModel(
                    text = stringResource(R.string.select_the_categories_on_the_sender_device_and_start_the_transfer),
                    color = R.color.color_gray,
                    typeface = TextStyleType.BODY_1,
                    style = FontWeightType.REGULAR,
                    resize = isLargeScreen(),
                ),
                modifier = Modifier.fillMaxWidth(0.8f),
                textAlign = TextAlign.Center,
            )
            smallSpacer()
        }
        // This button sends the same Idle action as the portrait button, so both layouts trigger
        // the same model handling.
        Button(
            modifier = Modifier
                .padding(horizontal = ThemeDimens.getDimens().buttonPadding)
                .widthIn(min = ThemeDimens.getDimens().buttonMinWidth)
                .align(Alignment.BottomCenter)
                .padding(bottom = ThemeDimens.getDimens().buttonBottomPadding),
            text = stringResource(R.string.lb_disconnect),
            backgroundColor = R.color.red_opt_10,
            textColor = R.color.red,
            onClick = { onEvent(WaitingForSenderAction.Idle.INSTANCE) },
        )
    }
}
