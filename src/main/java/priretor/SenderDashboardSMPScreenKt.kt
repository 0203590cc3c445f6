/*
 * Renders a screen for choosing which capability categories to send: a header, a two-column grid
 * of capability cards and a bottom navigation area. All data comes from one UiState, and every
 * user action goes back up as a SenderDashboardEvents value through a single onEvent callback.
 * SenderDashboardSMPScreen owns the grid state and passes it through populateGrid to each
 * DataItemViewSMP. That lets the WhatsApp card's showcase step scroll the grid to it. The APPS,
 * FILES and WHATSAPP cards register showcase steps 1, 2 and 3. The file-wide opt-in covers
 * combinedClickable, which the foundation library marks as experimental.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package priretor

import androidx.compose.animation.AnimatedContent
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
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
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

import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle

import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.showcase.target.showcaseTarget

import app.ui.components3.HowToBox
import app.ui.components3.HowToItem
import app.ui.components3.WindowCategory

import app.transfer.state.UiState
import app.transfer.state.headerDescription
import app.transfer.state.headerSubtitle
import app.transfer.state.headerTitle
import app.transfer.state.scrollToTop
import app.transfer.state.selectedCategoriesCount

import app.ui.components4.Spacer4Design
import app.ui.components4.line3

import app.tutorial2.BackIcon as BackButton

import app.capability2.CapabilityData

import app.ui.theme2.ThemeDimens

import theme.R
import drawables.R as DrawablesR

import com.zalrozo.beam.clone.presentation.sender_dashboard.BottomNavArea
import com.zalrozo.beam.clone.presentation.sender_dashboard.CloneAuraHeaderSMP
import com.zalrozo.beam.clone.presentation.sender_dashboard.SelectionModeHeader
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents

import app.capability.Capability

@Composable
fun SenderDashboardSMPScreen(
    showcaseState: ShowcaseState,
    gridState: LazyGridState = rememberLazyGridState(),
    state: UiState,
    onEvent: (SenderDashboardEvents) -> Unit
) {
    // The effect restarts only when scrollToTop changes value, and only a true value moves the
    // grid. A flag that stays true therefore scrolls once, and it scrolls again only after it has
    // gone false and back to true.
    LaunchedEffect(state.scrollToTop) {
        if (state.scrollToTop) {
            // scrollToItem is a suspend call, so it runs in the effect's coroutine; it jumps
            // straight to the first item without animating.
            gridState.scrollToItem(0)
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Selection mode is derived here rather than stored: one selected capability out of five
        // gives true, and none selected gives false.
        HeaderViewSMP(
            state = state,
            isSelectionModeResult = state.capabilities.any { it.isSelected },
            showcaseState = showcaseState,
            onEvent = onEvent
        )

        // weight(1f) gives the grid all the height left between the header and the bottom area, so
        // the bottom navigation stays at the foot of the column while the grid scrolls.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = gridState,
            contentPadding = PaddingValues(
                start = ThemeDimens.current.screenPadding,
                top = ThemeDimens.current.screenPadding,
                end = ThemeDimens.current.screenPadding,
                bottom = ThemeDimens.current.screenPadding
            ),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.current.itemSpacing),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.itemSpacing),
        ) {
            // populateGrid extends LazyGridScope, so it can only be called inside a lazy grid's
            // content block like this one.
            populateGrid(
                state = state,
                showcaseState = showcaseState,
                gridState = gridState,
                onEvent = onEvent
            )
        }

        // Bottom navigation area
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.background)),
            contentAlignment = Alignment.Center
        ) {
            BottomNavArea(
                windowCategory = WindowCategory.MOBILE_PORTRAIT,
                showcaseState = showcaseState,
                onEvent = onEvent,
                uiState = state
            )
        }
    }
}

/**
 * Adds one grid cell per capability, in list order; the index passed on is the item's position in
 * state.capabilities, which the WhatsApp card uses as its scroll target.
 */
fun LazyGridScope.populateGrid(state: UiState, showcaseState: ShowcaseState, gridState: LazyGridState, onEvent: (SenderDashboardEvents) -> Unit) {
    // Both card callbacks ignore the event the card hands them and build a new one from
    // item.capability: onItemSelected becomes CapabilityRequested and onDismiss becomes
    // CapabilityGranted.
    itemsIndexed(state.capabilities) { index, item ->
        DataItemViewSMP(
            item = item,
            index = index,
            showcaseState = showcaseState,
            gridState = gridState,
            onItemSelected = { _ ->
                onEvent(SenderDashboardEvents.CapabilityRequested(item.capability))
            },
            onDismiss = { _ ->
                if (item.capability == Capability.APPS) {
                    onEvent(SenderDashboardEvents.CapabilityGranted(item.capability))

                } else {
                    onEvent(SenderDashboardEvents.CapabilityGranted(item.capability))
                }
            }
        )
    }
}

/**
 * No-op handler used as DataItemViewSMP's default onItemSelected, so a card shown without
 * callbacks does nothing when tapped.
 */
fun ignoreEvent(it: SenderDashboardEvents) { }

/**
 * No-op handler used as DataItemViewSMP's default onDismiss.
 */
fun ignoreEventFallback(it: SenderDashboardEvents) { }

/**
 * Draws one capability card: an icon, a title, an optional description and a check mark whose tint
 * shows selection. A tap on an APPS or FILES card calls onDismiss with CapabilityGranted, and a
 * tap on any other card calls onItemSelected with CapabilityRequested.
 */
@Composable
fun DataItemViewSMP(
    modifier: Modifier = Modifier,
    item: CapabilityData,
    index: Int,
    showcaseState: ShowcaseState,
    gridState: LazyGridState? = null,
    onItemSelected: (SenderDashboardEvents) -> Unit = ::ignoreEvent,
    onDismiss: (SenderDashboardEvents) -> Unit = ::ignoreEventFallback,
) {
    // Texts for the three showcase steps; at most one of them is used, the one matching
    // item.capability.
    val backTextResCap = stringResource(R.string.clone_capability_apps_how_to)
    val backTextResFile = stringResource(R.string.clone_capability_files_how_to)
    val backTextResWhatsApp = stringResource(R.string.clone_capability_whatsapp_how_to)

    val shape = RoundedCornerShape(ThemeDimens.current.cardCornerRadius)
    val surfaceColor = colorResource(R.color.white)

    // cardModifier is a var so the capability checks below can add a showcase target after the
    // shadow and click handling.
    var cardModifier = modifier
        .fillMaxWidth()
        .shadow(
            elevation = ThemeDimens.current.spacingSmall,
            shape = RoundedCornerShape(ThemeDimens.current.cardCornerRadius),
            ambientColor = colorResource(R.color.blue),
            spotColor = colorResource(R.color.blue)
        )
        .combinedClickable(
            onClick = {
                if (item.capability == Capability.APPS || item.capability == Capability.FILES) {
                    onDismiss(SenderDashboardEvents.CapabilityGranted(item.capability))
                } else {
                    onItemSelected(SenderDashboardEvents.CapabilityRequested(item.capability))
                }
            }
        )

    // Each capability card registers its own showcase step
    if (item.capability == Capability.APPS) {
        // The steps are numbered by index, so the APPS card is highlighted first, then FILES, then
        // WHATSAPP.
        cardModifier = cardModifier.showcaseTarget(
            showcaseState = showcaseState,
            index = 1,
            overlayColor = Color.Black,
            highlightColor = Color.Unspecified,
            description = backTextResCap
        )
    }
    if (item.capability == Capability.FILES) {
        cardModifier = cardModifier.showcaseTarget(
            showcaseState = showcaseState,
            index = 2,
            overlayColor = Color.Black,
            highlightColor = Color.Unspecified,
            description = backTextResFile
        )
    }
    if (item.capability == Capability.WHATSAPP) {
        // Only the WhatsApp step gets a scroll target, built from its grid index so the showcase
        // can bring it into view. For example, index 6 in this two-column grid is on the fourth
        // row. When gridState is null, which is the default, no scroll target is passed.
        val scrollTarget = if (gridState != null) ScrollTarget.LazyGridTarget(gridState, index) else null
        cardModifier = cardModifier.showcaseTarget(
            showcaseState = showcaseState,
            index = 3,
            scrollTarget = scrollTarget,
            overlayColor = Color.Black,
            highlightColor = Color.Unspecified,
            description = backTextResWhatsApp
        )
    }

    // The card shows the blue-tinted shadow from cardModifier together with the Surface's own 2.dp
    // shadow elevation.
    Surface(
        modifier = cardModifier,
        shape = shape,
        color = surfaceColor,
        shadowElevation = 2.dp
    ) {
        // The minimum height keeps a card with no description as tall as dp_56, so the cards in a
        // row stay close in size.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = dimensionResource(R.dimen.dp_56))
                .padding(
                    horizontal = ThemeDimens.current.spacingSmall,
                    vertical = ThemeDimens.current.cardVerticalPadding
                ),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.cardContentSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(item.iconRes),
                contentDescription = null,
                modifier = Modifier.size(ThemeDimens.current.iconSize),
                contentScale = ContentScale.FillBounds
            )

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                ComposeText(
                    TextModel(stringResource(item.titleRes), TextStyle.BODY_2)
                )
                // The description line appears only if something is left after trimming, so a
                // value of only spaces hides it just as an empty one does.
                if (item.description.trim().isNotEmpty()) {
                    ComposeText(
                        TextModel(item.description, TextStyle.OVERLINE, color = R.color.grey)
                    )
                }
            }
            // The check icon is always drawn and only its tint changes, green when selected and
            // grey otherwise. Top alignment pins it to the card's upper edge while the text column
            // stays centred.
            Image(
                painter = painterResource(DrawablesR.drawable.ic_check_green),
                contentDescription = null,
                modifier = Modifier
                    .size(ThemeDimens.current.itemSpacing)
                    .align(Alignment.Top),
                colorFilter = ColorFilter.tint(colorResource(if (item.isSelected) R.color.green else R.color.grey))
            )
        }
    }
}

/**
 * The header's mode comes from isSelectionModeResult, which defaults to false;
 * SenderDashboardSMPScreen passes whether any capability is selected.
 */
@Composable
fun HeaderViewSMP(
    state: UiState,
    isSelectionModeResult: Boolean = false,
    showcaseState: ShowcaseState,
    onEvent: (SenderDashboardEvents) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Animated transition between selection mode headers
        AnimatedContent(
            targetState = isSelectionModeResult,
            modifier = Modifier.fillMaxWidth(),
            label = "selection_mode_animation"
        ) { isSelectionMode ->
            if (isSelectionMode) {
                // Selection mode header
                val selectedCount = state.capabilities.count { it.isSelected }
                // onDone only sends ResetSelectionMode. The header switches back to the regular
                // layout only when a new state arrives with no capability selected.
                SelectionModeHeader(
                    modifier = Modifier.padding(4.dp),
                    selectedCount = selectedCount,
                    onDone = { onEvent(SenderDashboardEvents.ResetSelectionMode) }
                )
            } else {
                // Regular header
                Row(
                    modifier = Modifier
                        .padding(
                            horizontal = ThemeDimens.current.screenPadding,
                            vertical = ThemeDimens.current.itemSpacing
                        )
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.spacingSmall),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Back button
                    BackButton(
                        onClick = { onEvent(SenderDashboardEvents.BackClicked) }
                    )
                    // weight(1f) gives the single-line title all the width between the back button
                    // and the how-to box.
                    ComposeText(
                        TextModel(
                            stringResource(R.string.select_categories),
                            TextStyle.H4,
                            FontWeightType.BOLD,
                            R.color.black,
                            singleLine = true
                        ),
                        Modifier.weight(1f)
                    )
                    HowToBox(
                        item = HowToItem(onClick = { onEvent(SenderDashboardEvents.HowToClicked) })
                    )
                }
            }
        }
        // This block sits outside AnimatedContent, so it is shown in both modes and does not
        // animate.
        Column(
            modifier = Modifier.padding(horizontal = ThemeDimens.current.screenPadding)
        ) {
            Spacer4Design.Medium()
            // Main header with info
            CloneAuraHeaderSMP(
                Modifier.fillMaxWidth(),
                state.headerTitle,
                showcaseState,
                state.selectedCategoriesCount,
                state.headerSubtitle,
                state.headerDescription
            ) {
                // This trailing lambda is CloneAuraHeaderSMP's last parameter. The other arguments
                // are positional, so their order must match its parameter list.
                onEvent(SenderDashboardEvents.ReceiveTicketClicked)
            }
            Spacer4Design.Medium()
            line3(
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
