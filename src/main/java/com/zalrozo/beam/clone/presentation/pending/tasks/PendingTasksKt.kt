/*
 * Builds the pending-tasks screen and sends every user action to the view model through a single
 * callback, `vm::handlePendingTaskEvent`. Rendering follows `vm.state`, while one-shot navigation
 * follows `vm.events`, which is collected once per entry into composition. The window category
 * picks one of four layouts. Only the mobile layouts get `showcaseState`, and they tag the item
 * action button as showcase step 0 and the discard button as step 1. The loading dialog and the
 * bottom sheet are drawn after the banner content, on top of it.
 */
package com.zalrozo.beam.clone.presentation.pending.tasks

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.components.data.ActionButton
import adstate.HandleAdState
import app.ads2.AdModule
import ad.controller.ContentWithBannerAd
import app.ads.banner.BannerData
import app.ui.iconbutton.OutlineButton as ColoredButton
import app.tutorial2.OutlinedButton as SecondaryButton
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import com.zalrozo.common.ui.dialog.compose.isAutoSizeEnabled
import app.source.FullScreenAdDisplayer
import icons.R.drawable as DrawableKeys
import app.text.compose.IntroShowcase
import app.text.compose.addShowCaseModifierWithSkip as introShowcaseTarget
import app.ui.util.NavigationCommand
import app.ui.theme.ColorPalette
import app.dialog3.ProgressDialog
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import pending.tasks.screens.PendingTasksMobileLandscapeLayout as PendingTasksLandscapeLayout
import pending.tasks.screens.PendingTasksTabletLandscapeScreen
import pending.tasks.screens.PendingTasksTabletPortraitScreen
import app.showcase.ShowcaseState
import pending.task.ui.PendingTaskUiState
import app.compose.text.ComposeText
import app.compose.text.TextModel
import text.TextStyleType
import app.ui.theme2.ThemeDimens
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.DefaultSpacer
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.HowToItem
import window.WindowSize
import app.ui.components3.ItemSpacer
import kotlinx.coroutines.flow.collectLatest

@Composable
fun PendingTasksScreen(windowSize: WindowSize, vm: PendingTasksVM = hiltViewModel(), fullScreenAdDisplayer: FullScreenAdDisplayer, bannerData: BannerData, navigateUp: () -> Unit, navigate: (Any) -> Unit) {
    // The cast requires the screen to be hosted in an Activity. That same Activity is used both to
    // show the interstitial and to start activities for `LaunchIntent` events.
    val context = LocalActivity.current as Activity
    val adType = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    val uiState by vm.state.collectAsStateWithLifecycle()
    // Called on every composition with fixed arguments: an interstitial request for the CLONE ad
    // module, driven by the view model's `loadFlow`.
    vm.loadFlow.HandleAdState(
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = context,
        adModule = AdModule.CLONE,
        fullScreenAdRequest = adType
    )
    // System back is not handled here. It becomes a `BackPressed` action, and the screen only
    // leaves when the view model answers with a `NavigateBack` event.
    BackHandler(onBack = {
        vm.handlePendingTaskEvent(PendingTaskAction.BackPressed.INSTANCE)
    })
    // The constant key starts collection only once, so recomposition does not restart it.
    // Collection is cancelled when the screen leaves composition, and `collectLatest` cancels an
    // unfinished handler when a newer event arrives.
    LaunchedEffect(key1 = true, block = {
        vm.events.collectLatest { event ->
            when (event) {
                is NavigationCommand.LaunchIntent -> {
                    // No new-task flag is added because the intent is started from an Activity,
                    // not an application context.
                    context.startActivity(event.intent)
                }
                is NavigationCommand.Navigate -> {
                    // A `Navigate` event whose destination is null is silently dropped.
                    event.destination?.let(navigate)
                }
                // `NavigateBack` is matched by equality, not `is`, so it is a single instance. Any
                // command type not listed falls through to `Unit` and is ignored.
                NavigationCommand.NavigateBack -> {
                    navigateUp()
                }
                else -> Unit
            }
        }
    })
    // The banner wraps the whole showcase and layout. Dismissing the showcase reports
    // `ScreenIntroCompleted`, and the overlay stays visible for as long as
    // `uiState.showScreenIntro` is true.
    ContentWithBannerAd(bannerData = bannerData, content = {
        val showcaseState = uiState.showcaseState
        IntroShowcase(showIntroShowcase = uiState.showScreenIntro, showcaseState = showcaseState, dismissShowcase = {
            vm.handlePendingTaskEvent(PendingTaskAction.ScreenIntroCompleted.INSTANCE)
        }, content = {
            PendingTasksScreenContent(
                showcaseState = uiState.showcaseState,
                category = windowSize.extendedCategory,
                state = uiState,
                onEvent = vm::handlePendingTaskEvent
            )
        })
    })
    // Drawn after the content so it appears above it for as long as `loading` is true.
    if (uiState.loading) {
        ProgressDialog()
    }
    // The sheet exists only while `dialogConfiguration` is non-null. Setting it back to null in
    // state is what closes it.
    uiState.dialogConfiguration?.let { dialogConfiguration ->
        CustomBottomSheet(
            windowSize.windowCategory,
            dialogConfiguration
        )
    }
}

/**
 * Maps eight window categories onto four layouts, for example LM_LANDSCAPE goes to
 * `PendingTasksLandscapeLayout`. The two tablet branches get no `showcaseState`, so no showcase
 * targets are registered from them.
 */
@Composable
private fun PendingTasksScreenContent(showcaseState: ShowcaseState, category: ExtendedWindowCategory, state: PendingTaskUiState, onEvent: (PendingTaskAction) -> Unit) {
    when (category){
        ExtendedWindowCategory.SM_PORTRAIT,ExtendedWindowCategory.LM_PORTRAIT -> {
            PendingTasksMobileLayout(
                showcaseState = showcaseState,
                category = category,
                state = state,
                onEvent = onEvent
            )
        }
        ExtendedWindowCategory.ST_PORTRAIT,ExtendedWindowCategory.LT_PORTRAIT -> {
            PendingTasksTabletPortraitScreen(state = state, onEvent = onEvent)
        }
        ExtendedWindowCategory.SM_LANDSCAPE,ExtendedWindowCategory.LM_LANDSCAPE -> {
            PendingTasksLandscapeLayout(showcaseState = showcaseState, uiState = state, onEvent = onEvent)
        }
        ExtendedWindowCategory.ST_LANDSCAPE,ExtendedWindowCategory.LT_LANDSCAPE -> {
            PendingTasksTabletLandscapeScreen(uiState = state, onEvent = onEvent)
        }
    }
}

/**
 * Phone portrait layout with a title bar, an explanation line, and a list of up to two task cards.
 * The discard and remind-later buttons sit pinned to the bottom of the same Box. The how-to icon
 * sends `ShowIntro`.
 */
@Composable
fun PendingTasksMobileLayout(showcaseState: ShowcaseState, category: ExtendedWindowCategory, state: PendingTaskUiState, onEvent: (PendingTaskAction) -> Unit) {
    ContentLayoutWithNavBar(
        title = stringResource(id = StringResourceIds.pending_actions),
        extendedCategory = category,
        howToItem = HowToItem(
            onClick = {
                onEvent(PendingTaskAction.ShowIntro.INSTANCE)
            },
        )
    ) {
        // `weight` relies on the scope that `ContentLayoutWithNavBar` gives its content lambda. It
        // makes this Box take the space its siblings leave over.
        Box(modifier = Modifier.weight(1f)) {
            // The button row is aligned to the Box bottom and drawn over this Column, not placed
            // after it in the flow.
            Column(modifier = Modifier.fillMaxSize()) {
                ComposeText(
                    textModel = TextModel(
                        text = stringResource(id = StringResourceIds.you_still_have_pending_actions_to_be_performed),
                        typeface = TextStyleType.BODY_2,
                        color = ColorValueResources.grey,
                    ),
                )
                DefaultSpacer()
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.paddingLarge)
                ) {
                    // Each card is added only when its flag is set. With both flags false the list
                    // is empty, and only the explanation text and the bottom buttons remain.
                    if (state.showApps) {
                        item {
                            PendingActionItem(
                                showcaseState = showcaseState,
                                iconRes = DrawableKeys.ic_apps,
                                iconTint = Color(ColorPalette.colorOrangeDeep.toULong()),
                                title = stringResource(id = StringResourceIds.applications_full_text),
                                description = stringResource(id = StringResourceIds.you_may_have_one_or_more_applications_to_be_installed),
                                actionText = stringResource(id = StringResourceIds.install),
                                onClick = { onEvent(PendingTaskAction.OnInstall.INSTANCE) }
                            )
                        }
                    }
                    // The WhatsApp card reuses the same item composable, differing only in icon,
                    // tint, texts and the `OnRestore` action.
                    if (state.showWhatsapp) {
                        item {
                            PendingActionItem(
                                showcaseState = showcaseState,
                                iconRes = DrawableKeys.ic_whatsapp,
                                iconTint = Color(ColorPalette.colorSteelPale.toULong()),
                                title = stringResource(id = StringResourceIds.whatsapp),
                                description = stringResource(id = StringResourceIds.you_may_have_backup_to_be_restored),
                                actionText = stringResource(id = StringResourceIds.restore),
                                onClick = { onEvent(PendingTaskAction.OnRestore.INSTANCE) }
                            )
                        }
                    }
                }
            }
            PendingTasksButton(showcaseState, onEvent = onEvent)
        }
    }
}

/**
 * One task card, laid out as a tinted circular icon, a title and description column, and a
 * trailing action button. The caller supplies the texts and the click. `iconTint` defaults to the
 * same orange the apps card passes explicitly.
 */
@Composable
fun PendingActionItem(
    showcaseState: ShowcaseState,
    iconRes: Int,
    iconTint: Color = Color(ColorPalette.colorOrangeDeep.toULong()),
    title: String,
    description: String,
    actionText: String,
    onClick: () -> Unit
) {
    // The background and the border use the same rounded shape, so the outline follows the fill.
    // Padding comes after both in the chain, so it insets the content inside the border instead of
    // growing the card.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color(ColorPalette.colorWhite.toULong()), shape = RoundedCornerShape(dimensionResource(id = DimenIds.dp_20)))
            .border(
                1.dp,
                Color(ColorPalette.colorSkyBlue.toULong()).copy(alpha = .16f),
                shape = RoundedCornerShape(dimensionResource(id = DimenIds.dp_20))
            )
            .padding(
                start = ThemeDimens.dimens.paddingLarge,
                top = ThemeDimens.dimens.paddingMedium,
                end = ThemeDimens.dimens.paddingLarge,
                bottom = ThemeDimens.dimens.paddingMedium
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Size, then background, then padding: the 10% tinted circle fills the whole container,
        // and the icon is drawn inset by `iconPadding` within it.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(ThemeDimens.dimens.iconContainerSize)
                .background(color = iconTint.copy(alpha = 0.1f), shape = CircleShape)
                .padding(ThemeDimens.dimens.iconPadding)
        )

        // `ItemSpacer(false)` is placed between the icon, the text column and the button.
        ItemSpacer(false)

        // Weight 1 lets the text column absorb all width not used by the icon and button. This
        // keeps the action button at its own width at the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            ComposeText(
                textModel = TextModel(
                    text = title,
                    typeface = TextStyleType.BODY_2,
                    color = ColorValueResources.black,
                ),
            )
            ItemSpacer(false)
            // The caption can shrink its text when `isAutoSizeEnabled()` returns true, so long
            // descriptions fit beside the button.
            ComposeText(
                textModel = TextModel(
                    text = description,
                    typeface = TextStyleType.CAPTION,
                    color = ColorValueResources.grey,
                    resize = isAutoSizeEnabled(),
                ),
            )
        }
        ItemSpacer(false)
        // First target of the intro showcase
        ActionButton(
            modifier = Modifier.introShowcaseTarget(
                showcaseState = showcaseState,
                index = 0,
                title = stringResource(id = StringResourceIds.tap_install_to_install_apps_intro_description)
            ),
            text = actionText,
            contentPadding = PaddingValues(
                horizontal = ThemeDimens.dimens.paddingMedium,
                vertical = ThemeDimens.dimens.paddingLarge
            ),
            onClick = onClick
        )
    }
}

/**
 * The `BoxScope` receiver is what makes `align(BottomCenter)` available, so this can only be
 * called inside a Box. Discard is registered as showcase step 1; remind-later has no showcase
 * step.
 */
@Composable
private fun BoxScope.PendingTasksButton(
    showcaseState: ShowcaseState,
    onEvent: (PendingTaskAction) -> Unit
) {
    // Vertical padding is applied before `fillMaxWidth` and `align`, so the row spans the Box
    // width and keeps a gap above and below its buttons at the bottom edge.
    Row(
        modifier = Modifier
            .padding(vertical = ThemeDimens.dimens.paddingMedium)
            .fillMaxWidth()
            .align(Alignment.BottomCenter),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Second target of the intro showcase
        ColoredButton(
            modifier = Modifier
                .weight(1f)
                .widthIn(min = ThemeDimens.dimens.buttonMinWidth)
                .introShowcaseTarget(
                    showcaseState = showcaseState,
                    index = 1,
                    title = stringResource(id = StringResourceIds.discard_install_apps_intro_description)
                ),
            contentPadding = PaddingValues(
                horizontal = ThemeDimens.dimens.paddingSmall,
                vertical = ThemeDimens.dimens.paddingSmall
            ),
            backgroundColor = ColorValueResources.red_opt_10,
            borderColor = ColorValueResources.transparent,
            contentColor = ColorValueResources.red,
            text = stringResource(id = StringResourceIds.discard),
            onClick = { onEvent(PendingTaskAction.OnDiscardClick.INSTANCE) }
        )
        // Both buttons have weight 1, so they split the width left after this spacer equally.
        // `buttonMinWidth` can make each one wider than that half.
        DefaultSpacer(false)
        // Reports `RemindLater` and leaves the outcome to the view model, which may then emit
        // navigation or state changes.
        SecondaryButton(
            modifier = Modifier
                .weight(1f)
                .widthIn(min = ThemeDimens.dimens.buttonMinWidth),
            contentPadding = PaddingValues(
                horizontal = ThemeDimens.dimens.paddingSmall,
                vertical = ThemeDimens.dimens.paddingSmall
            ),
            text = stringResource(id = StringResourceIds.remind_later),
            onClick = { onEvent(PendingTaskAction.RemindLater.INSTANCE) },
        )
    }
}
