/*
 * Draws a landscape battery statistics layout from a BatteryUiState and reports user actions
 * upward as StatusEvent values through a single onEvent callback. BatteryStatsLMLScreen places a
 * title above a row that holds the battery indicator on the left and a column on the right. That
 * column stacks StatsRowLML, which only reads preformatted strings from the state, over
 * ButtonsRowLML, which also joins the showcase sequence. The same ScrollState is passed from the
 * screen down to both showcase targets, so the showcase can scroll the window that hosts this
 * screen. None of these composables holds state of its own.
 */
package battery.stats.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.font.interSemiBold
import app.image.transform.ImageLoader
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import app.showcase.ScrollHandling
import app.showcase.ScrollTarget
import app.text.compose.addShowCaseModifier
import app.ui.theme2.fontDimensionResource
import app.ui.theme2.ThemeDimens
import batterystats.BatteryInformationTitle
import batterystats.StatsCard
import batterystats.StyledValueUnitText
import battery.flags.BatteryUiState
import app.R.drawable as DrawableIds
import com.zalrozo.battery.optimizer.ui.status.StatusEvent
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import unnamed.BatteryIndicatorCard
import app.ui.components3.WindowType

/**
 * Battery statistics screen with the battery indicator, the stats cards and the action buttons.
 */
@Composable
fun BatteryStatsLMLScreen(
    windowType: WindowType,
    scrollState: ScrollState = rememberScrollState(),
    uiState: BatteryUiState,
    onEvent: (StatusEvent) -> Unit
) {
    // Padding is applied before background, so the off-white colour fills only the inner area and
    // the 20dp horizontal and 4dp vertical margins stay outside it.
    Column(
        modifier = Modifier
            .padding(horizontal = dimensionResource(DimenIds.dp_20), vertical = 4.dp)
            .background(colorResource(ColorValueResources.color_light_off_white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both title callbacks go through the same onEvent, so the caller decides what each event
        // does.
        BatteryInformationTitle(
            windowType = windowType,
            backPress = { onEvent(StatusEvent.ScanClicked.INSTANCE) },
            onHowToClick = { onEvent(StatusEvent.ShowIntro.INSTANCE) }
        )

        // The indicator card gets its width from its height through aspectRatio(0.7f): if the row
        // is 200dp tall, the card is 140dp wide. The stats column has weight(1f), so it takes all
        // the width left after that card and the spacing. Inside the column, the stats row and the
        // buttons row each have weight(1f), so they split the column's height equally after the
        // spacing.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().b0()),
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = ThemeDimens.getDimens().b())
        ) {
            // Battery indicator card
            BatteryIndicatorCard(
                modifier = Modifier
                    .aspectRatio(0.7f)
                    .fillMaxHeight(),

                percent = uiState.percentage,
                isCharging = uiState.isCharging,
            )

            // Stats and buttons column
            Column(
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().d()),
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
            ) {
                // Stats row
                StatsRowLML(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    uiState = uiState,

                )

                // Buttons row
                ButtonsRowLML(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    uiState = uiState,
                    scrollState = scrollState,
                    onEvent = onEvent
                )
            }
        }
    }
}

/**
 * Shows four cards whose weights are 0.15, 0.15, 0.1 and 0.1. These add up to 0.5 and are compared
 * only with each other, so the cards get 30%, 30%, 20% and 20% of the row width left after
 * spacing. Every value comes from the already formatted strings in uiState, and no parsing or unit
 * conversion happens here.
 */
@Composable
fun StatsRowLML(
    modifier: Modifier,
    uiState: BatteryUiState,

    ) {
    // The caller's modifier carries the weight and width, so this row fills its share of the
    // parent column.
    Row(
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().b0()),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        // The first card's width comes from its weight. Its height follows its content, because it
        // has no fillMaxHeight, unlike the last two cards.
        StatsCard(
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.15f),
            contentPadding = PaddingValues(ThemeDimens.getDimens().b0()),
        ) {
            // The label switches between the full-charge and full-drain strings on isCharging. The
            // value below always reads formattedChargeTime, so the state must format that string
            // for the same charging direction.
            composeText(
                textModel = TextModel(
                    text = stringResource(
                        if (uiState.isCharging) StringResourceIds.time_to_full_charge
                        else StringResourceIds.time_to_full_drain
                    ),
                    style = TextStyle.BODY_2,
                    typeface = FontWeightType.SEMI_BOLD,
                    color = ColorValueResources.black_opt_30
                )
            )
            // The value and unit text use separate font sizes, from the dp_22 and dp_12 dimension
            // resources, and both use the semi-bold family.
            StyledValueUnitText(
                text = uiState.formattedChargeTime,
                fontSize = fontDimensionResource(DimenIds.dp_22),
                unitSize = fontDimensionResource(DimenIds.dp_12),
                color = colorResource(ColorValueResources.black),
                valueFamily = interSemiBold,
                unitFamily = interSemiBold,
            )
        }
        // This card has the same layout as the time card, but with a fixed capacity label and
        // formattedCapacity as the value.
        StatsCard(
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.15f),
            contentPadding = PaddingValues(ThemeDimens.getDimens().b0()),
        ) {
            composeText(
                textModel = TextModel(
                    text = stringResource(StringResourceIds.capacity),
                    style = TextStyle.BODY_2,
                    typeface = FontWeightType.SEMI_BOLD,
                    color = ColorValueResources.black_opt_30
                )
            )
            StyledValueUnitText(
                text = uiState.formattedCapacity,
                fontSize = fontDimensionResource(DimenIds.dp_22),
                unitSize = fontDimensionResource(DimenIds.dp_12),
                color = colorResource(ColorValueResources.black),
                valueFamily = interSemiBold,
                unitFamily = interSemiBold,
            )
        }
        // This card fills the row height and centres its label, value and icon vertically with
        // Arrangement.Center, so its content sits level with the taller neighbouring cards.
        StatsCard(
            modifier = Modifier
                .weight(0.1f)
                .fillMaxHeight(),
            contentPadding = PaddingValues(ThemeDimens.getDimens().b0()),
            arrangement = Arrangement.Center
        ) {
            // The label model is built first and rendered on the next line. It uses the smaller
            // overline style so the blue value below stands out.
            val text = TextModel(
                text = stringResource(StringResourceIds.battery_temeprature),
                style = TextStyle.OVERLINE,
                typeface = FontWeightType.REGULAR,
                color = ColorValueResources.black
            )
            composeText(textModel = text)
            composeText(
                textModel = TextModel(
                    text = uiState.formattedTemperature,
                    style = TextStyle.SUBTITLE_2,
                    typeface = FontWeightType.SEMI_BOLD,
                    color = ColorValueResources.color_blue
                )
            )
            // The icon is sized from the theme dimensions and loaded from a drawable resource id.
            ImageLoader.loadImagePainterContent(
                modifier = Modifier.size(
                    ThemeDimens.getDimens().w()
                ),
                data = DrawableIds.ic_battery_temperature,

                )
        }
        // This card mirrors the temperature card, with the voltage label, formattedVoltage and a
        // plug icon.
        StatsCard(
            modifier = Modifier
                .weight(0.1f)
                .fillMaxHeight(),
            contentPadding = PaddingValues(ThemeDimens.getDimens().b0()),
            arrangement = Arrangement.Center
        ) {
            val text = TextModel(
                text = stringResource(StringResourceIds.battery_voltage),
                style = TextStyle.OVERLINE,
                typeface = FontWeightType.REGULAR,
                color = ColorValueResources.black
            )
            composeText(textModel = text)
            composeText(
                textModel = TextModel(
                    text = uiState.formattedVoltage,
                    style = TextStyle.SUBTITLE_2,
                    typeface = FontWeightType.SEMI_BOLD,
                    color = ColorValueResources.color_blue
                )
            )
            ImageLoader.loadImagePainterContent(
                modifier = Modifier.size(
                    ThemeDimens.getDimens().w()
                ),
                data = DrawableIds.ic_battery_plug,

                )
        }
    }
}

/**
 * Shows two action cards with weight(1f) each, so they share the row width equally after spacing.
 * If the caller does not pass scrollState, a freshly remembered state is used. That state is not
 * attached to any scrolling container the caller owns, so the screen passes its own state down.
 */
@Composable
fun ButtonsRowLML(
    modifier: Modifier,
    uiState: BatteryUiState,
    scrollState: ScrollState = rememberScrollState(),
    onEvent: (StatusEvent) -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().b0()),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        // addShowCaseModifier registers this button as step 3 of the showcase held in
        // uiState.showcaseState. ScrollHandling.BY_WINDOW with the shared scroll state lets the
        // showcase scroll it into view. Clicking it only emits a StatusEvent.
        CardButton(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .addShowCaseModifier(
                    showcaseState = uiState.showcaseState,
                    scrollTarget = ScrollTarget.ByScrollState(
                        state = scrollState, showcaseScrollHandling = ScrollHandling.BY_WINDOW
                    ),
                    index = 3,
                    description = stringResource(StringResourceIds.show_case_battery_life)
                ),
            onClick = { onEvent(StatusEvent.RefreshClicked.INSTANCE) },
            title = stringResource(StringResourceIds.battery_optimizaton),
            titleStyle = TextStyle.BODY_1,
            titleWeight = FontWeightType.SEMI_BOLD,
            subtitle = stringResource(StringResourceIds.battery_performance_recommendations),
            subtitleStyle = TextStyle.OVERLINE,
            subtitleWeight = FontWeightType.REGULAR,
            height = dimensionResource(DimenIds.dp_16),
            paddingStart = PaddingValues(
                horizontal = ThemeDimens.getDimens().f(),
                vertical = ThemeDimens.getDimens().b0()
            ), paddingEnd = PaddingValues(
                horizontal = ThemeDimens.getDimens().N(),
                vertical = 0.dp
            ),
            iconRes = DrawableIds.ic_button_battery_life
        )

        // This button is registered as showcase step 4, right after the first button. It uses the
        // same scroll target and padding, and its click emits a different StatusEvent.
        CardButton(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .addShowCaseModifier(
                    showcaseState = uiState.showcaseState,
                    scrollTarget = ScrollTarget.ByScrollState(
                        state = scrollState, showcaseScrollHandling = ScrollHandling.BY_WINDOW
                    ),
                    index = 4,
                    description = stringResource(StringResourceIds.show_case_battery_usage)
                ),
            onClick = { onEvent(StatusEvent.SettingsClicked.INSTANCE) },
            title = stringResource(StringResourceIds.battery_usage_details_title),
            titleWeight = FontWeightType.SEMI_BOLD,
            titleStyle = TextStyle.BODY_1,
            subtitle = stringResource(StringResourceIds.battery_usage_details),
            subtitleWeight = FontWeightType.REGULAR,
            subtitleStyle = TextStyle.OVERLINE,
            height = dimensionResource(DimenIds.dp_16),
            paddingStart = PaddingValues(
                horizontal = ThemeDimens.getDimens().f(),
                vertical = ThemeDimens.getDimens().b0()
            ), paddingEnd = PaddingValues(
                horizontal = ThemeDimens.getDimens().N(),
                vertical = 0.dp
            ),
            iconRes = DrawableIds.ic_button_battery_usage
        )
    }
}
