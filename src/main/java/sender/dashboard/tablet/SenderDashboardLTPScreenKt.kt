/*
 * Renders a sender dashboard for wide layouts: a header, a fixed-column grid of capability cards
 * and a bottom action bar, all drawn from one PrireTorState, with every user action reported
 * through a single onEvent callback. SenderDashboardLTPScreen builds the grid and hands each
 * capability, its list index and the shared LazyGridState to DataItemViewLTPScreen. Each card
 * turns a tap into a CapabilityRequested or CapabilityGranted event according to its capability
 * type, and adds showcase highlights to the apps, files and WhatsApp cards. The header, the cards
 * and the action buttons are all given the same ShowcaseState instance.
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
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.unit.dp
import capability.CapabilityType
import com.zalrozo.beam.clone.presentation.sender_dashboard.ActionButtons
import com.zalrozo.beam.clone.presentation.sender_dashboard.HeaderView
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents
import designsystem.R
import app.ui.image.rememberResourcePainter
import icons.R as IconsR
import app.capability2.CapabilityData
import app.showcase.ShowcaseState
import showcase.ShowcaseTarget
import showcase.ui.showcase
import state.PrireTorState
import app.transfer.state.shouldScrollToTop
import app.compose.text.ComposeText as AppText
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextType
import theme.AppTheme
import app.ui.components3.isCompact
import window.WindowCategory

/**
 * Lays out the header, the grid and the action bar top to bottom inside 32dp horizontal padding,
 * with the grid's column count fixed by columnCount. The grid state is remembered by default, but
 * a caller can pass its own to observe or drive scrolling.
 */
@Composable
fun SenderDashboardLTPScreen(
    onEvent: (SenderDashboardEvents) -> Unit,
    showcaseState: ShowcaseState,
    gridState: LazyGridState = rememberLazyGridState(),
    state: PrireTorState,
    windowCategory: WindowCategory,
    columnCount: Int,
) {
    // Scroll the grid back to the first item when the state asks for it
    LaunchedEffect(state.shouldScrollToTop) {
        // The effect is keyed on the flag, so it runs only when the flag changes. If the flag
        // stays true across recompositions, the grid does not scroll again until the flag goes
        // false and then true.
        if (state.shouldScrollToTop) {
            gridState.scrollToItem(0)
        }
    }
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
    ) {
        // This is true when at least one capability is selected. For example, three capabilities
        // with one selected give a count of 1, so it is true; an empty list gives false.
        val hasSelected = state.capabilities.count { it.isSelected } > 0
        HeaderView(onEvent, state, hasSelected, showcaseState, windowCategory)
        val dimens = AppTheme.dimens
        // weight(1f) makes the grid take the height left between the header and the action bar, so
        // the buttons stay on screen while the grid scrolls. Compact windows use spacingSmall
        // between cells on both axes, and all other windows use spacingDefault.
        LazyVerticalGrid(
            columns = GridCells.Fixed(columnCount),
            modifier = Modifier.fillMaxWidth().weight(1f),
            state = gridState,
            contentPadding = PaddingValues(
                start = dimens.spacingMedium,
                top = dimens.spacingMedium,
                end = dimens.spacingMedium,
                bottom = dimens.spacingLarge,
            ),
            verticalArrangement = Arrangement.spacedBy(
                if (windowCategory.isCompact()) dimens.spacingSmall else dimens.spacingDefault
            ),
            horizontalArrangement = Arrangement.spacedBy(
                if (windowCategory.isCompact()) dimens.spacingSmall else dimens.spacingDefault
            ),
        ) {
            val capabilities = state.capabilities
            // The index is the item's position in state.capabilities and becomes the card's
            // position. The callbacks ignore the event the card passes in and send an event built
            // from the row's own type.
            itemsIndexed(
                items = capabilities,
            ) { index, it ->
                DataItemViewLTPScreen(
                    capabilityData = it,
                    position = index,
                    showcaseState = showcaseState,
                    gridState = gridState,
                    onSelect = { _ -> onEvent(SenderDashboardEvents.CapabilityRequested(it.type)) },
                    onPrimary = { _ ->
                        if (it.type == CapabilityType.APPS) {
                            onEvent(SenderDashboardEvents.CapabilityGranted(it.type))
                        } else {
                            onEvent(SenderDashboardEvents.CapabilityGranted(it.type))
                        }
                    }
                )
            }
        }
        // The background fills the bar's full width behind the centred action buttons, so grid
        // content is not seen behind them.
        Box(
            modifier =
                Modifier.fillMaxWidth().background(colorResource(R.color.background)),
            contentAlignment = Alignment.Center,
        ) {
            ActionButtons(
                windowCategory = windowCategory,
                showcaseState = showcaseState,
                onEvent = onEvent,
                state = state,
            )
        }
    }
}

/**
 * Draws one capability card with an icon, a title, an optional description and a selection check
 * mark. A tap on an APPS or FILES card goes to onPrimary, and a tap on any other type goes to
 * onSelect. Both callbacks do nothing by default.
 */
@Composable
fun DataItemViewLTPScreen(
    modifier: Modifier = Modifier,
    capabilityData: CapabilityData,
    position: Int,
    showcaseState: ShowcaseState,
    gridState: LazyGridState? = null,
    onSelect: (SenderDashboardEvents) -> Unit = {},
    onPrimary: (SenderDashboardEvents) -> Unit = {}
) {
    // All three titles are resolved on every composition, but each card uses at most one of them,
    // as the text of its showcase step.
    val appTitle = stringResource(R.string.clone_capability_apps_how_to)
    val fileHowToTitle = stringResource(R.string.clone_capability_files_how_to)

    val whatsappTitle = stringResource(R.string.clone_capability_whatsapp_how_to)

    val elevation = 2.dp
    val dimens = AppTheme.dimens
    val shape = RoundedCornerShape(dimens.cornerRadius)
    val surfaceColor = colorResource(R.color.white)
    // This is a var because showcase modifiers are appended after the shadow and click handling,
    // depending on type. Each one therefore wraps the already clickable, shadowed card.
    var cardModifier = modifier
        .fillMaxWidth()
        .heightIn(min = dimensionResource(R.dimen.dp_90))
        .shadow(
            elevation = dimens.spacingTiny,
            shape = RoundedCornerShape(dimens.cornerRadius),
            ambientColor = colorResource(R.color.blue),
            spotColor = colorResource(R.color.blue),
        )
        .combinedClickable(
            onClick = {
                if (capabilityData.type != CapabilityType.APPS && capabilityData.type != CapabilityType.FILES) {
                    // For example, a WHATSAPP card sends CapabilityRequested(WHATSAPP) through
                    // onSelect.
                    onSelect(SenderDashboardEvents.CapabilityRequested(capabilityData.type))
                } else {
                    // For example, a FILES card sends CapabilityGranted(FILES) through onPrimary.
                    onPrimary(SenderDashboardEvents.CapabilityGranted(capabilityData.type))
                }
            }
        )

    /*Apps Showcase*/
    if (capabilityData.type == CapabilityType.APPS) {
        // Showcase step 1 belongs to the apps card, and the files and WhatsApp cards take steps 2
        // and 3.
        cardModifier = cardModifier.showcase(
            state = showcaseState,
            index = 1,
            backgroundColor = Color.Black,
            targetColor = Color.Unspecified,
            icon = appTitle,
        )
    }

    if (capabilityData.type == CapabilityType.FILES) {
        cardModifier = cardModifier.showcase(
            state = showcaseState,
            index = 2,
            backgroundColor = Color.Black,
            targetColor = Color.Unspecified,
            icon = fileHowToTitle,
        )
    }

    if (capabilityData.type == CapabilityType.WHATSAPP) {
        // Only the WhatsApp step gets a grid target, which pairs the grid state with this card's
        // position. When no gridState is passed, the target is null.
        val target = gridState?.let { ShowcaseTarget.Grid(it, position) }
        cardModifier = cardModifier.showcase(
            state = showcaseState,
            index = 3,
            target = target,
            backgroundColor = Color.Black,
            targetColor = Color.Unspecified,
            icon = whatsappTitle,
        )
    }

    // The Surface adds its own 2dp elevation on top of the blue-tinted shadow already set on the
    // modifier.
    Surface(
        modifier = cardModifier,
        shape = shape,
        color = surfaceColor,
        elevation = elevation,
    ) {
        // The Box lets the check mark sit in the top-end corner over the centred content row.
        Box {
            Row(
                modifier = Modifier
                    .padding(horizontal = dimens.spacingDefault, vertical = dimens.spacingDefault)
                    .align(Alignment.Center),
                horizontalArrangement = Arrangement.spacedBy(dimens.spacingDefault),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(capabilityData.icon),
                    contentDescription = null,
                    modifier = Modifier.size(dimens.iconSize),
                    contentScale = ContentScale.FillBounds,
                )
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    AppText(TextModel(stringResource(capabilityData.title), TextType.BODY_2))
                    // The description is shown only if it still has characters after trimming, so
                    // a value of "   " hides the line just as an empty string does.
                    if (capabilityData.description.trim().isNotEmpty()) {
                        AppText(TextModel(capabilityData.description, TextType.OVERLINE, color = R.color.grey))
                    }
                }
            }
            // The check mark is always drawn. It is tinted green when the capability is selected
            // and grey otherwise, so only its colour shows the selection.
            Image(
                painter = rememberResourcePainter(IconsR.drawable.ic_check_green),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = dimens.spacingTiny, end = dimens.spacingTiny)
                    .size(dimens.spacingSmall)
                    .align(Alignment.TopEnd),
                colorFilter = ColorFilter.tint(
                    colorResource(if (capabilityData.isSelected) R.color.green else R.color.grey)
                ),
            )
        }
    }
}
