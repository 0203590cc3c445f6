/*
 * Renders the sender dashboard as a column with three parts: a header, a fixed-column grid of
 * capability cards and a bottom bar of action buttons. One UiState drives it, and user actions go
 * out through a single onEvent callback. Each card, built by DataItemViewSquareSTP, turns a click
 * into either a CapabilityRequested or a CapabilityGranted event, depending on its capability. The
 * apps, files and WhatsApp cards also register as steps 1 to 3 of a showcase tour that shares one
 * ShowcaseState with the header and action buttons. The grid's LazyGridState is shared with the
 * cards and with an intro effect that scrolls back to the top.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package sender.dashboard.tablet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalrozo.beam.clone.presentation.sender_dashboard.ActionButtons
import com.zalrozo.beam.clone.presentation.sender_dashboard.HeaderView
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents.CapabilityGranted
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents.CapabilityRequested
import app.capability2.CapabilityData
import app.capability.Capability
import icons.R.drawable as DrawableKeys
import image.rememberIconPainter
import app.transfer.state.UiState
import app.transfer.state.isShowScreenIntro
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import spotlight.addShowCaseModifier
import app.compose.text.ComposeText
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.ui.theme2.ThemeDimens
import ui.WindowCategory
import app.ui.components3.ItemSpacer

/**
 * Lays out the dashboard for a given column count. The grid is weighted to 1f, so it fills the
 * space left between the header and the action bar.
 */
@Composable
fun SenderDashboardSTPScreen(
    onEvent: (SenderDashboardEvents) -> Unit,
    showcaseState: ShowcaseState,
    gridState: LazyGridState = rememberLazyGridState(),
    state: UiState,
    windowCategory: WindowCategory,
    columns: Int
) {
    val dimensions = ThemeDimens.current()
    // Keyed on the intro flag, so it runs again only when that flag changes. When the flag becomes
    // true, the grid animates back to its first item. When it becomes false, nothing happens.
    LaunchedEffect(state.isShowScreenIntro) {
        if (state.isShowScreenIntro) {
            gridState.animateScrollToItem(0)
        }
    }

    // True when at least one capability is selected. For example, three capabilities with one
    // selected give a count of 1, so the value is true, while an empty list gives false. Only the
    // header receives this value.
    val isClickable = state.capabilities.count { it.isSelected } > 0
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        HeaderView(onEvent, state, isClickable, showcaseState, windowCategory)
        // With fixed columns, each row holds exactly that many cards, each with an equal share of
        // the width left after padding and spacing. For example, columns = 3 gives three cards per
        // row. The bottom padding uses contentBottomPadding instead of spacingMedium.
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = gridState,
            contentPadding = PaddingValues(
                start = dimensions.spacingMedium,
                top = dimensions.spacingMedium,
                end = dimensions.spacingMedium,
                bottom = dimensions.contentBottomPadding
            ),
            verticalArrangement = Arrangement.spacedBy(dimensions.spacingSmall),
            horizontalArrangement = Arrangement.spacedBy(dimensions.spacingSmall)
        ) {
            val items = state.capabilities

            // The card hands an event to each callback, but these lambdas ignore that argument and
            // build their own event from the same capability.
            itemsIndexed(items) { index, capabilityData ->
                DataItemViewSquareSTP(
                    capabilityData = capabilityData,
                    index = index,
                    showcaseState = showcaseState,
                    gridState = gridState,
                    onItemTap = { onEvent(CapabilityRequested(capabilityData.capability)) },
                    onItemSelect = {
                        if (capabilityData.capability == Capability.APPS) {
                            onEvent(CapabilityGranted(capabilityData.capability))
                        } else {
                            onEvent(CapabilityGranted(capabilityData.capability))
                        }
                    }
                )
            }
        }
        // The action bar comes after the weighted grid, so it keeps its own height at the bottom
        // of the column. Its background color fills the full width behind the buttons.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(ColorValueResources.background)),
            contentAlignment = Alignment.Center
        ) {
            ActionButtons(windowCategory = windowCategory, showcaseState = showcaseState, onEvent = onEvent, state = state)
        }
    }
}

/**
 * Draws one capability card: an icon, a title, a description and a check mark. Both callbacks
 * default to empty lambdas, so a caller that passes none gets a card whose clicks send no event.
 */
@Composable
fun DataItemViewSquareSTP(
    modifier: Modifier = Modifier,
    capabilityData: CapabilityData,
    index: Int,
    showcaseState: ShowcaseState,
    gridState: LazyGridState? = null,
    onItemTap: (SenderDashboardEvents) -> Unit = {},
    onItemSelect: (SenderDashboardEvents) -> Unit = {}
) {
    // The three how-to texts are read here because stringResource must be called in composable
    // scope, and the showcase modifiers below need them. All three are read for every card, even
    // though each card uses at most one.
    val appsHowUse = stringResource(StringResourceIds.clone_capability_apps_how_to)
    val cloneCapabilityFilesMessage = stringResource(StringResourceIds.clone_capability_files_how_to)
    val cloneCapabilityWhatsappMessage = stringResource(StringResourceIds.clone_capability_whatsapp_how_to)
    val dimensions = ThemeDimens.current()

    // Apps and files go to the selection callback, every other capability to the tap callback.
    fun routeClick() {
        // For example, a WhatsApp card sends CapabilityRequested(WHATSAPP) through onItemTap. An
        // apps card sends CapabilityGranted(APPS) through onItemSelect instead.
        if (capabilityData.capability != Capability.APPS && capabilityData.capability != Capability.FILES) {
            onItemTap(CapabilityRequested(capabilityData.capability))
        } else {
            onItemSelect(CapabilityGranted(capabilityData.capability))
        }
    }

    // Declared as var so that showcase modifiers can be appended below. An aspect ratio of 1.3
    // makes the height equal to the width divided by 1.3; for example, a 130 dp wide card is 100
    // dp tall. heightIn sets the dp_80 dimension as the lower bound. The shadow uses the same
    // rounded shape as the Surface below.
    var cardModifier = modifier
        .fillMaxWidth()
        .heightIn(min = dimensionResource(DimenIds.dp_80))
        .aspectRatio(1.3f)
        .shadow(
            elevation = dimensions.spacingTiny,
            shape = RoundedCornerShape(dimensions.spacingMedium),
            ambientColor = colorResource(ColorValueResources.blue),
            spotColor = colorResource(ColorValueResources.blue)
        )
        .combinedClickable {
            // Only the plain click handler is set. combinedClickable gets no long-click or
            // double-click handler.
            routeClick()
        }

    // Each capability card is a separate step of the showcase tour.
    if (capabilityData.capability == Capability.APPS) {
        // Step 1 of the tour. It passes no scroll target, so the default is used.
        cardModifier = cardModifier.addShowCaseModifier(
            showcaseState = showcaseState,
            index = 1,
            backgroundColor = Color.Black,
            textColor = Color.Unspecified,
            text = appsHowUse
        )
    }

    if (capabilityData.capability == Capability.FILES) {
        // Step 2 of the tour. Like step 1, it passes no scroll target.
        cardModifier = cardModifier.addShowCaseModifier(
            showcaseState = showcaseState,
            index = 2,
            backgroundColor = Color.Black,
            textColor = Color.Unspecified,
            text = cloneCapabilityFilesMessage
        )
    }

    if (capabilityData.capability == Capability.WHATSAPP) {
        // Only the WhatsApp step gets a scroll target, built from the shared grid state and this
        // card's index in the list. When the card is used without a grid state, the target is
        // null.
        val scrollTarget = if (gridState != null) ScrollTarget.LazyGridTarget(gridState, index) else null
        cardModifier = cardModifier.addShowCaseModifier(
            showcaseState = showcaseState,
            index = 3,
            scrollTarget = scrollTarget,
            backgroundColor = Color.Black,
            textColor = Color.Unspecified,
            text = cloneCapabilityWhatsappMessage
        )
    }

    // The white surface uses the same corner radius as the shadow. Its modifier carries the size,
    // shadow, click handling and any showcase step set above.
    Surface(
        modifier = cardModifier,
        shape = RoundedCornerShape(dimensions.spacingMedium),
        color = colorResource(ColorValueResources.white),
        elevation = 2.dp
    ) {
        Box {
            Column(
                modifier = Modifier
                    .padding(horizontal = dimensions.cardPaddingHorizontal, vertical = dimensions.cardPaddingVertical)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // FillBounds stretches the icon to the iconSize box, so the drawable's own aspect
                // ratio is not kept.
                Image(
                    painter = painterResource(capabilityData.iconId),
                    contentDescription = null,
                    modifier = Modifier.size(dimensions.iconSize),
                    contentScale = ContentScale.FillBounds
                )
                ItemSpacer()
                // The title is looked up from a string resource id, while the description text is
                // shown exactly as given in the capability data.
                ComposeText(TextModel(stringResource(capabilityData.textId), TextStyleType.SUBTITLE_2))
                ComposeText(
                    TextModel(capabilityData.description, TextStyleType.CAPTION, textColor = ColorValueResources.grey),
                    textAlign = TextAlign.Center
                )
            }
            // The check mark appears on every card, in the top-end corner. Only its tint changes:
            // green when the capability is selected and grey otherwise.
            Image(
                painter = rememberIconPainter(DrawableKeys.ic_check_green),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = dimensions.spacingTiny, end = dimensions.spacingTiny)
                    .size(dimensions.spacingSmall)
                    .align(Alignment.TopEnd),
                colorFilter = ColorFilter.tint(
                    colorResource(if (capabilityData.isSelected) ColorValueResources.green else ColorValueResources.grey)
                )
            )
        }
    }
}
