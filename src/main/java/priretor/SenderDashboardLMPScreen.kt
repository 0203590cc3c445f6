/*
 * Renders a sender's category-selection dashboard in a fixed portrait layout: a header, a
 * two-column grid of capability cards and an action bar pinned at the bottom.
 * SenderDashboardLMPScreen reads what it shows from the UiState it is given and passes user
 * actions upward as SenderDashboardEvents through onEvent. The header switches to a selection bar
 * whenever at least one capability is selected. The cards for APPS, FILES and WHATSAPP each
 * register one step of the showcase tour on the shared ShowcaseState. When the state asks for the
 * screen intro, the grid first scrolls back to its first item.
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
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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

import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.compose.text.composeText

import app.showcase.ScrollTarget
import app.showcase.ShowcaseState

import showcasekit.addShowCaseModifier

import app.ui.components3.TopBarAction as ToolbarAction
import widgets.ToolbarActionButton
import app.ui.components3.WindowCategory

import app.tutorial2.BackIcon as backButton

import app.tutorial2.DividerLine
import app.ui.components3.smallSpacer as SmallSpacing

import app.ui.theme2.ThemeDimens

import app.transfer.state.UiState
import app.transfer.state.isShowScreenIntro

import app.capability2.CapabilityData

import capability.Capability

import resources.R

import com.zalrozo.beam.clone.presentation.sender_dashboard.ActionButtons
import com.zalrozo.beam.clone.presentation.sender_dashboard.SectionHeader
import com.zalrozo.beam.clone.presentation.sender_dashboard.SelectionModeTopAppBar
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardEvents

import com.zalrozo.common.ui.dialog.compose.isAutoResizeEnabled

/**
 * Entry composable. The caller may pass its own LazyGridState so that scroll position and showcase
 * scrolling share one grid state; otherwise one is remembered here.
 */
@Composable
fun SenderDashboardLMPScreen(
    showcaseState: ShowcaseState,
    lazyGridState: LazyGridState = rememberLazyGridState(),
    state: UiState,
    onEvent: (event: SenderDashboardEvents) -> Unit
) {
    val textStyle = remember { mutableStateOf(TextStyle.BODY_2) }
    // Keyed on the intro flag, so the effect runs again each time the flag changes, but it only
    // scrolls when the flag turns true. Returning to item 0 puts the first cards, which carry
    // showcase steps 1 and 2, back in view.
    LaunchedEffect(state.isShowScreenIntro) {
        if (state.isShowScreenIntro) {
            lazyGridState.animateScrollToItem(0)
        }
    }
    Column(Modifier.fillMaxWidth()) {
        // Counts the selected capabilities; any count above zero puts the header into selection
        // mode. With two of five selected, capabilitySize is 2 and the selection bar is shown.
        val capabilitySize = state.capabilities.count { it.isSelected }
        HeaderViewLMP(state, capabilitySize > 0, showcaseState, onEvent)
        // weight(1F) lets the grid take all height left between the header and the action bar, so
        // the bar stays at the bottom while the grid scrolls.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxWidth().weight(1F),
            state = lazyGridState,
            contentPadding = PaddingValues(
                start = ThemeDimens.dimens.paddingLarge,
                top = ThemeDimens.dimens.paddingLarge,
                end = ThemeDimens.dimens.paddingLarge,
                bottom = ThemeDimens.dimens.paddingLarge
            ),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.paddingMedium),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.paddingMedium)
        ) {
            // The index is passed down so the WHATSAPP card can build a scroll target that points
            // at its own grid position.
            itemsIndexed(state.capabilities) { index, item ->
                DataItemViewLMP(
                    item = item,
                    index = index,
                    showcaseState = showcaseState,
                    lazyGridState = lazyGridState,
                    onItemTap = { onEvent(SenderDashboardEvents.CapabilityRequested(item.capability)) },
                    onItemSelect = {
                        if (item.capability == Capability.APPS) {
                            // These callbacks ignore the event the card passes in and build their
                            // own from item.capability. Both branches send CapabilityGranted.
                            onEvent(SenderDashboardEvents.CapabilityGranted(item.capability))
                        } else {
                            onEvent(SenderDashboardEvents.CapabilityGranted(item.capability))
                        }
                    }
                )
            }
        }
        Box(
            Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.background)),
            contentAlignment = Alignment.Center
        ) {
            // ActionButtons gets the full state and onEvent and is told to lay out for a portrait
            // mobile window, regardless of the real window size.
            ActionButtons(
                windowCategory = WindowCategory.MOBILE_PORTRAIT,
                showcaseState = showcaseState,
                onEvent = onEvent,
                state = state
            )
        }
    }

}

/**
 * Draws one capability card with its icon, its label, an optional size or count line and a check
 * mark. It also attaches this card's showcase step, if it has one.
 */
@Composable
private fun DataItemViewLMP(
    modifier: Modifier = Modifier,
    item: CapabilityData,
    index: Int,
    showcaseState: ShowcaseState,
    lazyGridState: LazyGridState? = null,
    onItemSelect: (event: SenderDashboardEvents) -> Unit = {},
    onItemTap: (event: SenderDashboardEvents) -> Unit = {}
) {
    val appsHowTo = stringResource(R.string.clone_capability_apps_how_to)
    val fileHowTo = stringResource(R.string.clone_capability_files_how_to)
    val whatsAppHowTo = stringResource(R.string.clone_capability_whatsapp_how_to)
    // Declared as var because showcase modifiers are appended below depending on the capability.
    // The shadow is applied before the click handler, so the whole shadowed area responds to taps.
    var itemModifier = modifier
        .fillMaxWidth()
        .shadow(
            elevation = ThemeDimens.dimens.paddingSmall,
            shape = RoundedCornerShape(ThemeDimens.dimens.sizeSmall),
            ambientColor = colorResource(R.color.blue),
            spotColor = colorResource(R.color.blue)
        ).combinedClickable {
            // APPS and FILES taps go through onItemSelect and every other capability through
            // onItemTap. With the screen's callbacks, APPS and FILES therefore send
            // CapabilityGranted and the rest send CapabilityRequested.
            when (item.capability) {
                Capability.APPS -> onItemSelect(SenderDashboardEvents.CapabilityGranted(item.capability))
                Capability.FILES -> onItemSelect(SenderDashboardEvents.CapabilityGranted(item.capability))
                else -> onItemTap(SenderDashboardEvents.CapabilityRequested(item.capability))
            }
        }
    // The showcase step numbers fix the tour order: APPS is step 1, FILES step 2 and WHATSAPP step
    // 3. Cards for any other capability get no step.
    if (item.capability == Capability.APPS) {
        itemModifier = itemModifier.addShowCaseModifier(
            stepIndex = 1,
            showcaseState = showcaseState,
            color = Color.Black,
            textColor = Color.Unspecified,
            description = appsHowTo
        )
    }
    if (item.capability == Capability.FILES) {
        itemModifier = itemModifier.addShowCaseModifier(
            stepIndex = 2,
            showcaseState = showcaseState,
            color = Color.Black,
            textColor = Color.Unspecified,
            description = fileHowTo
        )
    }
    // Only this step has a scroll target. It is made from the grid state and this card's index.
    // When no grid state is passed, scrollTarget is null.
    if (item.capability == Capability.WHATSAPP) {
        itemModifier = itemModifier.addShowCaseModifier(
            stepIndex = 3,
            scrollTarget = lazyGridState?.let {
                ScrollTarget.LazyGridTarget(it, index)
            },
            showcaseState = showcaseState,
            color = Color.Black,
            textColor = Color.Unspecified,
            description = whatsAppHowTo
        )
    }
    // The Surface draws the rounded white card on top of the blue-tinted shadow from itemModifier.
    // It also adds a 2.dp elevation of its own.
    Surface(
        modifier = itemModifier,
        shape = RoundedCornerShape(ThemeDimens.dimens.sizeSmall),
        color = colorResource(R.color.white),
        shadowElevation = 2.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = dimensionResource(R.dimen.dp_64))
                .padding(horizontal = ThemeDimens.dimens.paddingSmall, vertical = ThemeDimens.dimens.paddingSmall),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacingSmall),
            verticalAlignment = Alignment.CenterVertically
        ) {
//AppsIcons
            Image(
                painter = painterResource(item.iconId),
                contentDescription = null,
                modifier = Modifier.size(ThemeDimens.dimens.sizeLarge),
                contentScale = ContentScale.FillBounds
            )

//Item Info
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center
            ) {
                // Unlike the header title, which always resizes, the label follows the global
                // auto-resize setting.
                composeText(
                    textModel = TextModel(
                        text = stringResource(item.textId),
                        textStyle = TextStyle.BODY_2,
                        fontWeightType = FontWeightType.REGULAR,
                        resize = isAutoResizeEnabled()
                    )
                )
                // Trimming first means a blank or whitespace-only value hides the secondary grey
                // line instead of showing an empty row.
                if (item.sizeOrCountFormatted.trim().isNotEmpty()) {
                    composeText(
                        textModel = TextModel(
                            text = item.sizeOrCountFormatted,
                            textStyle = TextStyle.OVERLINE,
                            textColor = R.color.grey
                        )
                    )
                }
            }


//Apps Selected Status
            Image(
                painter = painterResource(assets.R.drawable.ic_check_green),
                contentDescription = null,
                modifier = Modifier
                    .size(ThemeDimens.dimens.sizeSmall)
                    .align(Alignment.Top),
                colorFilter = ColorFilter.tint(
                    colorResource(
                        if (item.isSelected) R.color.green else R.color.grey
                    )
                )
            )
        }
    }
}

/**
 * Shows either the selection bar or the title row, and below either one, a section header with
 * totals and a divider.
 */
@Composable
private fun HeaderViewLMP(
    state: UiState,
    selectionMode: Boolean = false,
    showcaseState: ShowcaseState,
    onEvent: (event: SenderDashboardEvents) -> Unit
) {
    Column(Modifier.fillMaxWidth()) {
        // Animates between the two headers whenever selectionMode flips. The lambda parameter
        // shadows the function argument and holds the target state being drawn.
        AnimatedContent(
            modifier = Modifier.fillMaxWidth(),
            targetState = selectionMode,
            label = "selection_mode_animation"
        ) { selectionMode ->
            if (selectionMode) {
                SelectionModeTopAppBar(
                    modifier = Modifier.padding(4.dp),
                    selectedCount = state.capabilities.count {
                        it.isSelected
                    },
                    onDismiss = {
                        onEvent(SenderDashboardEvents.ResetSelectionMode)
                    }
                )
            } else {
                Row(
                    modifier = Modifier
                        .padding(
                            horizontal = ThemeDimens.dimens.paddingLarge,
                            vertical = ThemeDimens.dimens.paddingMedium
                        )
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.paddingSmall),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The back icon, the weighted title and the action button share one row.
                    // weight(1f) on the title pushes the action button to the end.
                    backButton(
                        onClick = {
                            onEvent(SenderDashboardEvents.OnBackPress)
                        },
                    )
                    composeText(
                        textModel = TextModel(
                            text = stringResource(R.string.select_categories),
                            textStyle = TextStyle.H4,
                            fontWeightType = FontWeightType.BOLD,
                            textColor = R.color.black,
                            resize = true
                        ),
                        modifier = Modifier.weight(1f)
                    )
                    ToolbarActionButton(
                        action = ToolbarAction(
                            onClick = {
                                onEvent(SenderDashboardEvents.OnActionClick)
                            }
                        )
                    )
                }
            }
        }
        Column(Modifier.padding(horizontal = ThemeDimens.dimens.paddingLarge)) {
            SmallSpacing()
            // The section header shows totals taken directly from state. Its onSelectionModeToggle
            // callback sends OnRescan.
            SectionHeader(
                modifier = Modifier.fillMaxWidth(),
                availableIconItemSize = state.totalCapabilitySize,
                availableStorageText = state.totalEstimationTime,
                showcaseState = showcaseState,
                availableStoragePercentage = state.spaceAvailableText,
                isShowSpaceRequiredForCloningIcon = state.spaceAvailableTextTrailingIcon,
                onSelectionModeToggle = {
                    onEvent(SenderDashboardEvents.OnRescan)
                }
            )
            SmallSpacing()
            DividerLine(modifier = Modifier.fillMaxWidth())
        }
    }
}
