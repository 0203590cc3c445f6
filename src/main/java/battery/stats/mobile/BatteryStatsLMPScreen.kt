/*
 * Builds a battery statistics screen in Jetpack Compose from one BatteryUiState and shows each
 * preformatted text field as a labelled card. BatteryStatsLMPScreen puts a top bar above four
 * sections: BatteryRow, TemperatureRow, TechnologyRow and ButtonsColumn. Their weights of 0.3,
 * 0.2, 0.15 and 0.35 add up to 1, so the sections share all the height left in the inner column.
 * Nothing here keeps state of its own: every value is read from uiState, and every user action
 * leaves through the onEvent callback as a StatusEvent. The screen's scrollState is passed down
 * only to the showcase modifiers on the two buttons.
 */
package battery.stats.mobile

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import battery.flags.BatteryUiState
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.composeText
import app.font.interSemiBold as InterSemiBold
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import app.showcase.ScrollHandling
import app.showcase.ScrollTarget.ByScrollState as ParentScrollTarget
import app.text.compose.addShowCaseModifier as showcase
import app.ui.components3.WindowType
import app.ui.image.ResourceImage
import app.ui.theme2.ThemeDimens
import app.ui.theme2.fontDimensionResource
import app.R.drawable as DrawableIds
import batterystats.StatsCard
import batterystats.BatteryInformationTitle as StatsTopBar
import batterystats.StyledValueUnitText
import com.zalrozo.battery.optimizer.ui.status.StatusEvent
import unnamed.BatteryIndicatorCard

/**
 * Splits its width into 0.4 for the battery indicator and 0.6 for a column of two stacked cards,
 * after subtracting one cardSpacing gap. For example, a 400dp row with a 16dp gap leaves 384dp,
 * giving the indicator 153.6dp and the column 230.4dp.
 */
@Composable
fun BatteryRow(
    modifier: Modifier,
    uiState: BatteryUiState
) {
    // The caller's modifier supplies this row's size; in BatteryStatsLMPScreen that is the full
    // width, a 0.3 height weight and a top inset.
    androidx.compose.foundation.layout.Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().cardSpacing)
    ) {
        BatteryIndicatorCard(
            modifier = Modifier.weight(0.4f),
            percent = uiState.percentage,
            isCharging = uiState.isCharging
        )
        // The column is centred vertically beside the indicator card. Both cards inside have
        // weight 1f, so they split the column height equally once the cardSpacing gap is removed.
        Column(
            modifier = Modifier
                .weight(0.6f)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().cardSpacing)
        ) {
            StatsCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp)) {
                // The label follows isCharging, choosing time to full charge or time to full
                // drain. The value below always comes from formattedChargeTime, so the same field
                // appears under either label.
                composeText(
                    textModel = TextModel(
                        text = stringResource(if (uiState.isCharging) StringResourceIds.time_to_full_charge
                        else StringResourceIds.time_to_full_drain ),
                        typeface = TextStyleType.BODY_2,
                        style = FontWeightType.SEMI_BOLD,
                        color = ColorValueResources.black_opt_30,
                        maxLines = 1
                    ), Modifier
                )
                // The value and its unit use the same InterSemiBold family but different sizes:
                // DimenIds.dp_26 for fontSize and DimenIds.dp_14 for unitSize.
                StyledValueUnitText(text = uiState.formattedChargeTime,
                    color = colorResource(ColorValueResources.black),
                    fontSize = fontDimensionResource(id = DimenIds.dp_26),
                    unitSize = fontDimensionResource(id = DimenIds.dp_14),
                    valueFamily = InterSemiBold,
                    unitFamily = InterSemiBold)
            }
            // The capacity card uses the same padding and weight as the charge-time card, which
            // keeps the two the same height. Unlike that card, its label sets no maxLines limit.
            StatsCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp)) {
                composeText(
                    textModel = TextModel(
                        text = stringResource(StringResourceIds.capacity),
                        typeface = TextStyleType.BODY_2,
                        style = FontWeightType.SEMI_BOLD,
                        color = ColorValueResources.black_opt_30
                    ), Modifier
                )
                StyledValueUnitText(text = uiState.formattedCapacity,
                    color = colorResource(ColorValueResources.black),
                    fontSize = fontDimensionResource(id = DimenIds.dp_26),
                    unitSize = fontDimensionResource(id = DimenIds.dp_14),
                    valueFamily = InterSemiBold,
                    unitFamily = InterSemiBold)
            }
        }

    }
}

/**
 * Entry composable for the screen, taking the window type, the state to show and a single event
 * sink. If the caller gives no scrollState, a remembered one is created; it is only forwarded to
 * ButtonsColumn.
 */
@Composable
fun BatteryStatsLMPScreen(
    windowType: WindowType,
    scrollState: ScrollState = rememberScrollState(),
    uiState: BatteryUiState,
    onEvent: (StatusEvent) -> Unit) {
    // Padding comes before background in the chain, so the off-white fill covers only the area
    // inside the padding. The horizontal margin and the 4dp vertical margin stay outside the
    // colour.
    Column(
        modifier = Modifier
            .padding(horizontal = dimensionResource(id = DimenIds.dp_20), vertical = 4.dp)
            .background(colorResource(ColorValueResources.color_light_off_white)),
    ) {
        // Keying remember on onEvent keeps the same lambda across recompositions while onEvent
        // stays the same, so StatsTopBar is not handed a new callback each time. A new onEvent
        // produces a new lambda, so it never sends to a stale sink. This action sends ScanClicked.
        val onRefresh = remember(onEvent) { { onEvent(StatusEvent.ScanClicked.INSTANCE) } }
        // Cached in the same way as onRefresh, but this action sends ShowIntro.
        val onSettings = remember(onEvent) { { onEvent(StatusEvent.ShowIntro.INSTANCE) } }
        // The arguments are positional, so their order must match the StatsTopBar signature:
        // window type, then the refresh action, then the settings action.
        StatsTopBar(windowType, onRefresh, onSettings)
        // Fills all the space below the top bar. The weights of the four children share what is
        // left after three sectionSpacing gaps.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().sectionSpacing)
        ) {
            // The top padding comes after weight in the chain, so it is an inset inside the row's
            // 0.3 share rather than extra height added to it.
            BatteryRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.3f)
                    .padding(top = dimensionResource(id = DimenIds.dp_8)),
                uiState = uiState
            )
            // Takes a 0.2 share of the height. Its three cards stretch to fill it.
            TemperatureRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.2f),
                uiState = uiState
            )
            // Takes the smallest share, 0.15, for the technology and power cards.
            TechnologyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.15f),
                uiState = uiState
            )
            // onEvent is passed last without a name. It binds to the fourth parameter because
            // every argument before it sits in its declared position.
            ButtonsColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.35f),
                uiState = uiState,
                scrollState = scrollState,
                onEvent
            )
        }
    }
}

/**
 * Stacks two equal-weight CardButton cards. Each is a showcase step sharing the given scrollState
 * with ScrollHandling.BY_WINDOW, and each sends its own StatusEvent when clicked.
 */
@Composable
fun ButtonsColumn(
    modifier: Modifier,
    uiState: BatteryUiState,
    scrollState: ScrollState = rememberScrollState(),
    onEvent: (StatusEvent) -> Unit
) {
    // padding(0, 0, 0, bottomPadding) follows the order start, top, end, bottom, so only a bottom
    // inset is added. Because it comes after the caller's modifier, it sits inside the 0.35
    // weighted slot.
    Column(
        modifier = modifier
            .padding(0.dp, 0.dp, 0.dp, ThemeDimens.getDimens().bottomPadding),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().cardSpacing)
    ) {
        // The optimisation card is showcase index 3 and uses the battery-life description.
        // Clicking it sends RefreshClicked.
        CardButton(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .showcase(
                    showcaseState = uiState.showcaseState,
                    scrollTarget = ParentScrollTarget(
                        state = scrollState,
                        showcaseScrollHandling = ScrollHandling.BY_WINDOW
                    ),
                    index = 3,
                    description = stringResource(StringResourceIds.show_case_battery_life)
                ),
            title = stringResource(StringResourceIds.battery_optimizaton),
            subtitle = stringResource(StringResourceIds.battery_performance_recommendations),
            titleStyle = TextStyleType.BODY_1,
            titleWeight = FontWeightType.SEMI_BOLD,
            subtitleStyle = TextStyleType.OVERLINE,
            subtitleWeight = FontWeightType.REGULAR,
            height = dimensionResource(id = DimenIds.dp_20),
            paddingStart = PaddingValues(
                horizontal = ThemeDimens.getDimens().cardPaddingHorizontal,
                vertical = ThemeDimens.getDimens().cardPaddingVertical
            ),
            iconRes = DrawableIds.ic_button_battery_life,
            paddingBottom = ThemeDimens.getDimens().cardElevation,
            onClick = remember(onEvent) { { onEvent(StatusEvent.RefreshClicked.INSTANCE) } }
        )
        // The usage card is showcase index 4 and uses the battery-usage description. Its styling
        // matches the card above, and clicking it sends SettingsClicked.
        CardButton(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .showcase(
                    showcaseState = uiState.showcaseState,
                    scrollTarget = ParentScrollTarget(
                        state = scrollState,
                        showcaseScrollHandling = ScrollHandling.BY_WINDOW
                    ),
                    index = 4,
                    description = stringResource(StringResourceIds.show_case_battery_usage)
                ),
            title = stringResource(StringResourceIds.battery_usage_details_title),
            subtitle = stringResource(StringResourceIds.battery_usage_details),
            titleStyle = TextStyleType.BODY_1,
            titleWeight = FontWeightType.SEMI_BOLD,
            subtitleStyle = TextStyleType.OVERLINE,
            subtitleWeight = FontWeightType.REGULAR,
            height = dimensionResource(id = DimenIds.dp_20),
            paddingStart = PaddingValues(
                horizontal = ThemeDimens.getDimens().cardPaddingHorizontal,
                vertical = ThemeDimens.getDimens().cardPaddingVertical
            ),
            iconRes = DrawableIds.ic_button_battery_usage,
            paddingBottom = ThemeDimens.getDimens().cardElevation,
            onClick = remember(onEvent) { { onEvent(StatusEvent.SettingsClicked.INSTANCE) } }
        )
    }
}


/**
 * Two cards of equal width. fillMaxHeight makes both stretch to the row's weighted height, so they
 * always match even when one value is shorter.
 */
@Composable
fun TechnologyRow(
    modifier: Modifier,
    uiState: BatteryUiState
) {
    // The cards are centred vertically and separated by cardSpacing, the same gap used in
    // BatteryRow.
    androidx.compose.foundation.layout.Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().cardSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        StatsCard(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp)) {
            // These labels use OVERLINE in black, unlike the BatteryRow labels, which use BODY_2
            // in black_opt_30.
            composeText(
                textModel = TextModel(
                    text = stringResource(StringResourceIds.battery_technology),
                    typeface = TextStyleType.OVERLINE,
                    style = FontWeightType.REGULAR,
                    color = ColorValueResources.black
                ), Modifier
            )
            // fontSize and unitSize are both DimenIds.dp_22, so the whole technology string is
            // drawn at one size.
            StyledValueUnitText(
                modifier = Modifier,
                text = uiState.formattedTechnology,
                fontSize = fontDimensionResource(id = DimenIds.dp_22),
                unitSize = fontDimensionResource(id = DimenIds.dp_22),
                valueFamily = InterSemiBold,
                unitFamily = InterSemiBold,
                color = colorResource(ColorValueResources.black)
            )
        }
        StatsCard(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp)) {
            composeText(
                textModel = TextModel(
                    text = stringResource(StringResourceIds.battery_power),
                    typeface = TextStyleType.OVERLINE,
                    style = FontWeightType.REGULAR,
                    color = ColorValueResources.black
                ), Modifier
            )
            // The power value uses a smaller unit size (DimenIds.dp_16) than its value size
            // (DimenIds.dp_22), unlike the technology card.
            StyledValueUnitText(
                modifier = Modifier,
                text = uiState.formattedPower,
                fontSize = fontDimensionResource(id = DimenIds.dp_22),
                unitSize = fontDimensionResource(id = DimenIds.dp_16),
                valueFamily = InterSemiBold,
                unitFamily = InterSemiBold,
                color = colorResource(ColorValueResources.black)
            )
        }

    }
}


/**
 * Three cards of weight 1f share the width after two smallSpacing gaps. For example, a 360dp row
 * with 8dp gaps gives each card (360 − 16) / 3 ≈ 114.7dp. The third card depends on whether a
 * health value is present.
 */
@Composable
fun TemperatureRow(
    modifier: Modifier,
    uiState: BatteryUiState
) {
    androidx.compose.foundation.layout.Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().smallSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each card lists a label, a one-line value in color_blue and a fixed-size icon, in that
        // order.
        StatsCard(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            arrangement = Arrangement.Center) {
            composeText(
                textModel = TextModel(
                    text = stringResource(StringResourceIds.battery_temeprature),
                    typeface = TextStyleType.OVERLINE,
                    style = FontWeightType.REGULAR,
                    color = ColorValueResources.black
                ), Modifier
            )
            // maxLines = 1 keeps the temperature on one line in the narrow third-width card.
            composeText(
                textModel = TextModel(
                    text = uiState.formattedTemperature,
                    typeface = TextStyleType.SUBTITLE_2,
                    style = FontWeightType.SEMI_BOLD,
                    color = ColorValueResources.color_blue,
                    maxLines = 1
                ), Modifier
            )
            ResourceImage(DrawableIds.ic_battery_temperature,
                Modifier.size(ThemeDimens.getDimens().iconSize))
        }
        // The voltage card follows the same label, value and icon pattern, with the plug icon.
        StatsCard(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            arrangement = Arrangement.Center) {
            composeText(
                textModel = TextModel(
                    text = stringResource(StringResourceIds.battery_voltage),
                    typeface = TextStyleType.OVERLINE,
                    style = FontWeightType.REGULAR,
                    color = ColorValueResources.black
                ), Modifier
            )
            composeText(
                textModel = TextModel(
                    text = uiState.formattedVoltage,
                    typeface = TextStyleType.SUBTITLE_2,
                    style = FontWeightType.SEMI_BOLD,
                    color = ColorValueResources.color_blue,
                    maxLines = 1
                ), Modifier
            )
            ResourceImage(DrawableIds.ic_battery_plug,
                Modifier.size(ThemeDimens.getDimens().iconSize))
        }
        // Without a health value the charging current is shown instead
        if (uiState.formattedDegradationHealth.isNullOrBlank()) {
            // isNullOrBlank treats null, empty and whitespace-only text alike. For example, a
            // value of "  " still shows the current card rather than an empty health card.
            StatsCard(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                arrangement = Arrangement.Center) {
                composeText(
                    textModel = TextModel(
                        text = stringResource(StringResourceIds.battery_current),
                        typeface = TextStyleType.OVERLINE,
                        style = FontWeightType.REGULAR,
                        color = ColorValueResources.black
                    ), Modifier
                )
                // The charging rate uses the same fixed blue colour as the temperature and voltage
                // values.
                composeText(
                    textModel = TextModel(
                        text = uiState.formattedChargingRate,
                        typeface = TextStyleType.SUBTITLE_2,
                        style = FontWeightType.SEMI_BOLD,
                        color = ColorValueResources.color_blue,
                        maxLines = 1
                    ), Modifier
                )
                ResourceImage(
                    DrawableIds.ic_battery_current,
                    Modifier.size(ThemeDimens.getDimens().iconSize))
            }
        } else {
            // In this branch the health text is known to be neither null nor blank.
            StatsCard(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                arrangement = Arrangement.Center
            ) {
                composeText(
                    textModel = TextModel(
                        text = stringResource(StringResourceIds.battery_health),
                        typeface = TextStyleType.OVERLINE,
                        style = FontWeightType.REGULAR,
                        color = ColorValueResources.black
                    ), Modifier
                )
                // This is the only value in the row whose colour comes from the state,
                // degradationHealthColorRes, rather than the fixed color_blue.
                composeText(
                    textModel = TextModel(
                        text = uiState.formattedDegradationHealth,
                        typeface = TextStyleType.SUBTITLE_2,
                        style = FontWeightType.SEMI_BOLD,
                        color = uiState.degradationHealthColorRes,
                        maxLines = 1
                    ), Modifier
                )
                // The health icon completes the card with the same iconSize as its two neighbours.
                ResourceImage(DrawableIds.ic_battery_health,
                    Modifier.size(ThemeDimens.getDimens().iconSize))
            }
        }

    }
}
