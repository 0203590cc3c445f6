/*
 * Builds the tablet sender dashboard: a header, an adaptive grid of capability cards and a centred
 * row with a disconnect button and a start button. The screen passes `UiState`, the shared
 * `LazyGridState` and `ShowcaseState` down to each card and to the button row. Every tap becomes a
 * `SenderDashboardEvents` value sent through the single `onEvent` callback. The guided intro
 * numbers its steps across both parts: APPS is step 1, FILES step 2, WHATSAPP step 3, and the
 * buttons follow those steps.
 */
package sender.dashboard.tablet

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import borders.gradientBorder
import app.tutorial2.PrimaryButton
import buttons.TonalButton
import app.capability2.CapabilityData
import clone.R as CloneR
import com.zalrozo.beam.clone.presentation.sender_dashboard.HeaderView
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents
import app.ui.components3.extraSmallSpacer
import common.WindowCategory
import designsystem.R as DesignR
import model.Capability
import app.ui.image.rememberResourcePainter as rememberImagePainter
import app.showcase.ScrollTarget
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import showcaseui.composedTarget
import showcaseui.showCaseDescription
import app.ui.theme2.ThemeDimens
import app.compose.text.ComposeText
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.transfer.state.UiState

/**
 * Entry composable; `gridState` is hoisted so the intro effect and the WhatsApp showcase target
 * scroll the same grid that is drawn.
 */
@Composable
fun SenderDashboardSTLScreen(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    gridState: LazyGridState = rememberLazyGridState(),
    state: UiState,
    windowCategory: WindowCategory,
    onEvent: (SenderDashboardEvents) -> Unit
) {
    // Keyed on the flag, so it runs again only when `showScreenIntro` changes, not on every
    // recomposition. It returns the grid to its first item when the intro starts; only the
    // WhatsApp card carries its own scroll target.
    LaunchedEffect(
        key1 = state.showScreenIntro,
    ) {
        if (state.showScreenIntro) {
            gridState.animateScrollToItem(0)
        }
    }
    Column(modifier = modifier.fillMaxWidth()) {
        // With an empty capability list the count is 0, so the header gets false.
        val atLeastOneCapSelected = state.capabilities.count { it.isSelected } > 0
        HeaderView(onEvent, state, atLeastOneCapSelected, showcaseState, windowCategory)
        // Adaptive cells fit as many columns as the width allows, each at least 200dp wide.
        // `weight(1f)` gives the grid the height left between the header and the button row, which
        // keeps the buttons at the bottom.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(minSize = 200.dp),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = gridState,
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.stable),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.stable),
        ) {
            // Both callbacks ignore the event they are handed and build their own. `onEvent` sends
            // `CapabilityRequested` for this item's capability, and `onSelect` sends
            // `CapabilityGranted` for it.
            itemsIndexed(state.capabilities) { index, capabilityData ->
                SenderDashboardItemSTL(
                    capabilityData = capabilityData,
                    index = index,
                    showcaseState = showcaseState,
                    gridState = gridState,
                    onEvent = { onEvent(SenderDashboardEvents.CapabilityRequested(capabilityData.capability)) },
                    onSelect = {
                        if (capabilityData.capability == Capability.APPS) {
                            onEvent(SenderDashboardEvents.CapabilityGranted(capabilityData.capability))
                        } else {
                            onEvent(
                                SenderDashboardEvents.CapabilityGranted(
                                    capabilityData.capability
                                )
                            )
                        }
                    }
                )
            }
        }
        ActionButtonSTL(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            showcaseState = showcaseState,
            onEvent = onEvent,
            state = state
        )
    }
}
/**
 * Draws one capability card and decides which event a tap produces. When `gridState` is null, the
 * WhatsApp showcase step gets no scroll target.
 */
@Composable
private fun SenderDashboardItemSTL(
    modifier: Modifier = Modifier,
    capabilityData: CapabilityData,
    index: Int,
    showcaseState: ShowcaseState,
    gridState: LazyGridState? = null,
    iconSize: Dp = ThemeDimens.dimens.iconSize,
    onEvent: (SenderDashboardEvents) -> Unit = {},
    onSelect: (SenderDashboardEvents) -> Unit = {}
) {
    // All three descriptions are read on every composition, even though at most one of them is
    // used by the showcase branches below.
    val appsDesc = stringResource(DesignR.string.clone_capability_apps_how_to)
    val filesDesc = stringResource(DesignR.string.clone_capability_files_how_to)
    val whatsappDesc = stringResource(DesignR.string.clone_capability_whatsapp_how_to)

    // This is a `var` because showcase modifiers are appended below according to the capability.
    // The border and the click handler come first, so they apply to every card.
    var itemModifier = modifier
        .fillMaxWidth()
        .heightIn(min = ThemeDimens.dimens.itemMinHeight)
        .gradientBorder(
            width = ThemeDimens.dimens.small,
            shape = RoundedCornerShape(ThemeDimens.dimens.cornerRadius),
            startColor = colorResource(DesignR.color.blue),
            endColor = colorResource(DesignR.color.blue)
        )
        .clickable {
            // APPS and FILES taps go to `onSelect` as `CapabilityGranted`. Any other capability
            // goes to `onEvent` as `CapabilityRequested`; for example, tapping WHATSAPP requests
            // it.
            if (capabilityData.capability == Capability.APPS ||
                capabilityData.capability == Capability.FILES
            ) {
                onSelect(SenderDashboardEvents.CapabilityGranted(capabilityData.capability))
            } else {
                onEvent(SenderDashboardEvents.CapabilityRequested(capabilityData.capability))
            }
        }
    // Each branch compares the same capability to a different constant, so a card gets at most one
    // showcase target. Cards of any other capability get none.
    if (capabilityData.capability == Capability.APPS) {
        itemModifier = itemModifier.composedTarget(
            showcaseState = showcaseState,
            index = 1,
            overlayColor = Color.Black,
            highlightColor = Color.Unspecified,
            description = appsDesc
        )
    }
    if (capabilityData.capability == Capability.FILES) {
        itemModifier = itemModifier.composedTarget(
            showcaseState = showcaseState,
            index = 2,
            overlayColor = Color.Black,
            highlightColor = Color.Unspecified,
            description = filesDesc
        )
    }
    // Only the WhatsApp step passes a scroll target, built from this item's grid position. For
    // example, a WhatsApp card at index 7 yields `ScrollTarget.LazyGrid(gridState, 7)`, so the
    // showcase can bring that card into view before highlighting it.
    if (capabilityData.capability == Capability.WHATSAPP) {
        itemModifier = itemModifier.composedTarget(
            showcaseState = showcaseState,
            index = 3,
            scrollTarget = gridState?.let { ScrollTarget.LazyGrid(it, index) },
            overlayColor = Color.Black,
            highlightColor = Color.Unspecified,
            description = whatsappDesc
        )
    }

    // The surface reuses the corner radius given to `gradientBorder`, so the card outline and the
    // border share one shape.
    Surface(
        modifier = itemModifier,
        shape = RoundedCornerShape(ThemeDimens.dimens.cornerRadius),
        color = colorResource(DesignR.color.white),
        elevation = 2.dp,
    ) {
        // The box lets the selection check mark sit over the content row without shifting its
        // layout.
        Box {
            Row(
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.dimens.small, vertical = ThemeDimens.dimens.tiny)
                    .align(Alignment.Center),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.small),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is decorative: its null content description leaves it unread by
                // accessibility services, and the title carries the meaning.
                Image(
                    painter = painterResource(capabilityData.icon),
                    contentDescription = null,
                    modifier = Modifier.size(iconSize),
                    contentScale = ContentScale.Fit
                )
                // `weight(1f)` lets the text column take the width left after the icon and
                // spacing, so long titles wrap instead of pushing the row wider.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    ComposeText(TextModel(text = stringResource(capabilityData.title), style = TextStyleType.BODY_2))
                    // Trimming hides whitespace-only subtitles, so " " shows no second line; a
                    // non-blank subtitle is shown as given, untrimmed.
                    if (capabilityData.subtitle.trim().isNotEmpty()) {
                        ComposeText(
                            TextModel(
                                text = capabilityData.subtitle,
                                style = TextStyleType.OVERLINE,
                                color = DesignR.color.grey
                            )
                        )
                    }
                }
            }
            // The check mark is pinned to the card's top-end corner and appears only while
            // `isSelected` is true.
            if (capabilityData.isSelected) {
                Image(
                    painter = rememberImagePainter(CloneR.drawable.ic_check_green),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = ThemeDimens.dimens.small, end = ThemeDimens.dimens.small)
                        .size(ThemeDimens.dimens.stable)
                        .align(Alignment.TopEnd)
                )
            }
        }
    }
}
/**
 * Draws the disconnect and start buttons and places them in the intro after the capability cards.
 */
@Composable
private fun ActionButtonSTL(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    onEvent: (SenderDashboardEvents) -> Unit,
    state: UiState,
) {
    // Keyed on the capability list, so the flag is recomputed only when a different list arrives.
    // It is true when any entry is WHATSAPP.
    val isExpanded = remember(state.capabilities) {
        mutableStateOf(value = state.capabilities.any { it.capability == Capability.WHATSAPP })
    }

    // The WhatsApp item takes showcase step 3, so the button steps move back by one when it is listed
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(all = ThemeDimens.dimens.stable),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without WhatsApp, disconnect is step 3 and start is step 4. With WhatsApp listed, they
        // are steps 4 and 5. Disconnect is sent as `OnBackPress`.
        TonalButton(
            modifier = Modifier
                .widthIn(min = ThemeDimens.dimens.buttonMinWidth)
                .showCaseDescription(
                    showcaseState = showcaseState,
                    index = if (isExpanded.value) 4 else 3,
                    description = stringResource(DesignR.string.clone_cancel_transfer_how_to),
                    contentPosition = ShowcaseContentPosition.CONTENT_TOP,
                    alignment = Alignment.TopCenter,
                ),
            text = stringResource(DesignR.string.disconnect),
            backgroundColor = DesignR.color.red_opt_10,
            contentColor = DesignR.color.red,
            onClick = {
                onEvent(SenderDashboardEvents.OnBackPress)
            },
        )
        // This spacer separates the two buttons.
        extraSmallSpacer(false)
        // Start is clickable only while `isSendTransferButtonEnabled` is true. It still holds its
        // showcase step whatever that flag is.
        PrimaryButton(
            modifier = Modifier
                .widthIn(min = ThemeDimens.dimens.buttonMinWidth)
                .showCaseDescription(
                    showcaseState = showcaseState,
                    index = if (isExpanded.value) 5 else 4,
                    description = stringResource(DesignR.string.clone_start_transfer_how_to),
                    contentPosition = ShowcaseContentPosition.CONTENT_TOP,
                    alignment = Alignment.TopCenter,
                ),
            text = stringResource(DesignR.string.start),
            enabled = state.isSendTransferButtonEnabled,
            onClick = { onEvent(SenderDashboardEvents.StartTransfer) },
        )
    }
}
