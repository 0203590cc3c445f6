package le

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.zalrozo.battery.optimizer.ui.status.StatusEvent

import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle

import battery.flags.BatteryUiState

import batterystats.BatteryInformationTitle
import batterystats.StatsCard
import batterystats.StyledValueUnitText

import app.text.compose.addShowCaseModifier as showCaseTarget

import app.resources3.R

import app.showcase.ScrollHandling
import app.showcase.ScrollTarget

import app.ui.theme2.ThemeDimens
import app.ui.theme2.fontDimensionResource

import app.ui.components3.WindowType
import app.ui.components3.mediumSpacer

import app.font.interSemiBold

import battery.stats.mobile.CardButton

import unnamed.BatteryIndicatorCard

import app.image.transform.loadImagePainterContent

/**
 * This composable lays out the battery indicator beside four stats cards arranged as two rows of
 * two. Each row and each card takes an equal share of the stats column.
 */
@Composable
fun BatteryRowLTP(
    modifier: Modifier,
    uiState: BatteryUiState
) {
    // Weights split the width left after the 16dp gap, so the indicator gets one third and the
    // stats column two thirds. With 316dp available, that is 100dp and 200dp.
    Row(
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
        modifier = modifier
    ) {
        // Left: battery indicator (1/3 width)
        BatteryIndicatorCard(
            modifier = Modifier.weight(1f),
            percent = uiState.percentage,
            isCharging = uiState.isCharging
        )
        // Right: 2x2 grid of stats cards, vertically centered (2/3 width)
        Column(
            modifier = Modifier.weight(2f).align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.current.itemSpacing)
        ) {
            // Row 1: Charge + Capacity
            Row(
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
                modifier = Modifier.fillMaxWidth().weight(1f)
            ) {
                // The label follows isCharging, but the value is always formattedChargeTime. The
                // card reads correctly only if that field holds the time in the direction
                // isCharging names.
                StatsCard(
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                    content = {
                        val label = stringResource(
                            if (uiState.isCharging) R.string.time_to_full_charge else R.string.time_to_full_drain
                        )
                        ComposeText(
                            modifier = Modifier,
                            textModel = TextModel(
                                text = label,
                                typeface = TextStyle.BODY_2,
                                style = FontWeightType.SEMI_BOLD,
                                color = R.color.black_opt_30,
                                resize = true
                            )
                        )
                        mediumSpacer()
                        StyledValueUnitText(
                            modifier = Modifier,
                            text = uiState.formattedChargeTime,
                            fontSize = fontDimensionResource(R.dimen.dp_26),           // larger
                            unitSize = fontDimensionResource(R.dimen.dp_14),            // smaller
                            valueFamily = interSemiBold,
                            unitFamily = interSemiBold,
                            color = colorResource(R.color.black)
                        )
                    }
                )
                // This card uses the same label and value/unit styling as the charge card. Only
                // the label and the formattedCapacity value differ.
                StatsCard(
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                    content = {
                        ComposeText(
                            modifier = Modifier,
                            textModel = TextModel(
                                text = stringResource(R.string.capacity),
                                typeface = TextStyle.BODY_2,
                                style = FontWeightType.SEMI_BOLD,
                                color = R.color.black_opt_30,
                                resize = true
                            )
                        )
                        mediumSpacer()
                        StyledValueUnitText(
                            modifier = Modifier,
                            text = uiState.formattedCapacity,
                            fontSize = fontDimensionResource(R.dimen.dp_26),           // larger
                            unitSize = fontDimensionResource(R.dimen.dp_14),            // smaller
                            valueFamily = interSemiBold,
                            unitFamily = interSemiBold,
                            color = colorResource(R.color.black)
                        )
                    }
                )
            }
            // Row 2: Technology + Power
            Row(
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
                modifier = Modifier.fillMaxWidth().weight(1f)
            ) {
                // Technology and power are shown as a single H6 text each, without the value/unit
                // split used by the two cards above.
                StatsCard(
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                    content = {
                        ComposeText(
                            modifier = Modifier,
                            textModel = TextModel(
                                text = stringResource(R.string.battery_technology),
                                typeface = TextStyle.BODY_2,
                                style = FontWeightType.SEMI_BOLD,
                                color = R.color.black_opt_30,
                                resize = true
                            )
                        )
                        mediumSpacer()
                        ComposeText(
                            modifier = Modifier,
                            textModel = TextModel(
                                text = uiState.formattedTechnology,
                                typeface = TextStyle.H6,
                                style = FontWeightType.SEMI_BOLD,
                                color = R.color.black
                            )
                        )
                    }
                )
                // The power card mirrors the technology card; only the label and the
                // formattedPower value change.
                StatsCard(
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                    content = {
                        ComposeText(
                            modifier = Modifier,
                            textModel = TextModel(
                                text = stringResource(R.string.battery_power),
                                typeface = TextStyle.BODY_2,
                                style = FontWeightType.SEMI_BOLD,
                                color = R.color.black_opt_30,
                                resize = true
                            )
                        )
                        mediumSpacer()
                        ComposeText(
                            modifier = Modifier,
                            textModel = TextModel(
                                text = uiState.formattedPower,
                                typeface = TextStyle.H6,
                                style = FontWeightType.SEMI_BOLD,
                                color = R.color.black
                            )
                        )
                    }
                )
            }
        }
    }
}


/**
 * This is the screen with the title on top and then a weighted column of battery, temperature and
 * button sections. All of them read from the same uiState and send their actions through onEvent.
 */
@Composable
fun BatteryStatsLTPScreen(
    windowType: WindowType,
    scrollState: ScrollState = rememberScrollState(),
    uiState: BatteryUiState,
    onEvent: (StatusEvent) -> Unit
) {
    // Padding comes before background, so the off-white fill covers only the area inside the 20dp
    // side margins. Swapping the two would paint the margins as well.
    Column(
        modifier = Modifier
            .padding(horizontal = dimensionResource(R.dimen.dp_20))
            .background(colorResource(R.color.color_light_off_white))
    ) {
        // Both title callbacks only forward an event to onEvent. This composable does no
        // navigation itself.
        BatteryInformationTitle(
            windowType = windowType,
            backPress = { onEvent(StatusEvent.ScanClicked.INSTANCE) },
            onHowToClick = { onEvent(StatusEvent.ShowIntro.INSTANCE) }
        )
        mediumSpacer()
        // The weights 0.35, 0.25, 0.25 and 0.15 add up to 1.0, so the four children split whatever
        // height is left after the three itemSpacing gaps. With 600dp left, they get 210, 150, 150
        // and 90dp.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.current.itemSpacing)
        ) {
            // This padding comes after weight, so the 8dp top gap is taken out of the row's 35%
            // share rather than added to it.
            BatteryRowLTP(
                modifier = Modifier.fillMaxWidth().weight(0.35f).padding(
                    top = dimensionResource(R.dimen.dp_8)
                ),
                uiState = uiState
            )
            TemperatureRowLTP(modifier = Modifier.fillMaxWidth().weight(0.25f), uiState = uiState)
            // scrollState is passed on only so the showcase targets can scroll their parent into
            // view. This screen does not apply vertical scrolling itself.
            ButtonsColumnLTP(
                modifier = Modifier.fillMaxWidth().weight(0.25f),
                uiState = uiState,
                scrollState = scrollState,
                onEvent = onEvent
            )
            // This empty slot holds the last 15% of the height, so the buttons end above the
            // bottom edge instead of stretching to it.
            Spacer(modifier = Modifier.fillMaxWidth().weight(0.15f))
        }
        mediumSpacer()
    }
}

/**
 * This composable holds two full-width card buttons, each registered as a showcase target. They
 * raise RefreshClicked and SettingsClicked respectively.
 */
@Composable
fun ButtonsColumnLTP(
    modifier: Modifier,
    uiState: BatteryUiState,
    scrollState: ScrollState = rememberScrollState(),
    onEvent: (StatusEvent) -> Unit
) {
    // The theme dimensions are read once here and reused for padding, spacing and the minimum
    // height of both buttons.
    val dimens = ThemeDimens.current
    // The bottom padding sits inside the slot the parent gave this column, so it shrinks the two
    // buttons rather than pushing later content down.
    Column(
        modifier = modifier.padding(
            bottom = dimens.bottomPadding
        ),
        verticalArrangement = Arrangement.spacedBy(dimens.buttonSpacing)
    ) {
        // The showcase id separates this target from the others that share uiState.showcaseState.
        // Changing it changes which showcase step points here.
        CardButton(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .showCaseTarget(
                    showcaseState = uiState.showcaseState,
                    scrollTarget = ScrollTarget.ByScrollState(scrollState, ScrollHandling.BY_WINDOW),
                    index = 3,
                    description = stringResource(R.string.show_case_battery_life)
                ),
            title = stringResource(R.string.battery_optimizaton),
            subtitle = stringResource(R.string.battery_performance_recommendations),
            iconRes = oe.R.drawable.ic_button_battery_life,
            arrangement = Arrangement.spacedBy(dimens.buttonSpacing),
            height = dimens.buttonMinHeight,
            titleStyle = TextStyle.SUBTITLE_1,
            titleWeight = FontWeightType.SEMI_BOLD,
            subtitleStyle = TextStyle.BODY_2,
            subtitleWeight = FontWeightType.REGULAR,
            onClick = { onEvent(StatusEvent.RefreshClicked.INSTANCE) }
        )
        // weight(1f) on both buttons splits the column's height evenly between them after
        // buttonSpacing. minHeight is passed to CardButton as well.
        CardButton(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .showCaseTarget(
                    showcaseState = uiState.showcaseState,
                    scrollTarget = ScrollTarget.ByScrollState(scrollState, ScrollHandling.BY_WINDOW),
                    index = 4,
                    description = stringResource(R.string.show_case_battery_usage)
                ),
            title = stringResource(R.string.battery_usage),
            subtitle = stringResource(R.string.battery_usage_details),
            iconRes = oe.R.drawable.ic_button_battery_usage,
            arrangement = Arrangement.spacedBy(dimens.buttonSpacing),
            height = dimens.buttonMinHeight,
            titleStyle = TextStyle.SUBTITLE_1,
            titleWeight = FontWeightType.SEMI_BOLD,
            subtitleStyle = TextStyle.BODY_2,
            subtitleWeight = FontWeightType.REGULAR,
            onClick = { onEvent(StatusEvent.SettingsClicked.INSTANCE) }
        )
    }
}

/**
 * This row holds three equal-width cards. The third card is chosen by whether a degradation health
 * value is present, so the row always has exactly three cards.
 */
@Composable
fun TemperatureRowLTP(
    modifier: Modifier,
    uiState: BatteryUiState
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.itemSpacing),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        // The temperature and voltage cards share one layout: a label, a blue value that may
        // resize to fit, and an icon at iconSize.
        StatsCard(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            content = {
                ComposeText(
                    modifier = Modifier,
                    textModel = TextModel(
                        text = stringResource(R.string.battery_temeprature),
                        typeface = TextStyle.BODY_1,
                        style = FontWeightType.REGULAR,
                        color = R.color.black
                    )
                )
                mediumSpacer()
                ComposeText(
                    modifier = Modifier,
                    textModel = TextModel(
                        text = uiState.formattedTemperature,
                        typeface = TextStyle.SUBTITLE_2,
                        style = FontWeightType.SEMI_BOLD,
                        color = R.color.color_blue,
                        resize = true
                    )
                )
                mediumSpacer()
                loadImagePainterContent(
                    data = oe.R.drawable.ic_battery_temperature,
                    modifier = Modifier.size(ThemeDimens.current.iconSize)
                )
            }
        )
        StatsCard(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            content = {
                ComposeText(
                    modifier = Modifier,
                    textModel = TextModel(
                        text = stringResource(R.string.battery_voltage),
                        typeface = TextStyle.BODY_1,
                        style = FontWeightType.REGULAR,
                        color = R.color.black
                    )
                )
                mediumSpacer()
                ComposeText(
                    modifier = Modifier,
                    textModel = TextModel(
                        text = uiState.formattedVoltage,
                        typeface = TextStyle.SUBTITLE_2,
                        style = FontWeightType.SEMI_BOLD,
                        color = R.color.color_blue,
                        resize = true
                    )
                )
                mediumSpacer()
                loadImagePainterContent(
                    data = oe.R.drawable.ic_battery_plug,
                    modifier = Modifier.size(ThemeDimens.current.iconSize)
                )
            }
        )
        // isNullOrBlank treats null, empty and whitespace-only the same way, so a health string of
        // only spaces still falls back to the current card.
        val degradationHealth = uiState.formattedDegradationHealth
        // Without a health value the third card shows the battery current instead
        if (degradationHealth.isNullOrBlank()) {
            // This is the fallback card. It shows formattedChargingRate under the battery_current
            // label, with the same styling as the temperature and voltage cards.
            StatsCard(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                content = {
                    ComposeText(
                        modifier = Modifier,
                        textModel = TextModel(
                            text = stringResource(R.string.battery_current),
                            typeface = TextStyle.BODY_1,
                            style = FontWeightType.REGULAR,
                            color = R.color.black
                        )
                    )
                    mediumSpacer()
                    ComposeText(
                        modifier = Modifier,
                        textModel = TextModel(
                            text = uiState.formattedChargingRate,
                            typeface = TextStyle.SUBTITLE_2,
                            style = FontWeightType.SEMI_BOLD,
                            color = R.color.color_blue,
                            resize = true
                        )
                    )
                    mediumSpacer()
                    loadImagePainterContent(
                        data = oe.R.drawable.ic_battery_current,
                        modifier = Modifier.size(ThemeDimens.current.iconSize)
                    )
                }
            )
        } else {
            // The health value takes its colour from uiState.degradationHealthColorRes rather than
            // the fixed blue used by the other cards, so the state decides how the health reading
            // is tinted.
            StatsCard(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                content = {
                    ComposeText(
                        modifier = Modifier,
                        textModel = TextModel(
                            text = stringResource(R.string.battery_health),
                            typeface = TextStyle.BODY_1,
                            style = FontWeightType.REGULAR,
                            color = R.color.black
                        )
                    )
                    mediumSpacer()
                    ComposeText(
                        modifier = Modifier,
                        textModel = TextModel(
                            text = uiState.formattedDegradationHealth,
                            typeface = TextStyle.SUBTITLE_2,
                            style = FontWeightType.SEMI_BOLD,
                            color = uiState.degradationHealthColorRes,
                            resize = true
                        )
                    )
                    mediumSpacer()
                    loadImagePainterContent(
                        data = oe.R.drawable.ic_battery_health,
                        modifier = Modifier.size(ThemeDimens.current.iconSize)
                    )
                }
            )
        }
    }
}
