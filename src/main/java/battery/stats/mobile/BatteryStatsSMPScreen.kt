/*
 * Builds a battery statistics screen in Jetpack Compose from a single BatteryUiState.
 * BatteryStatsSMPScreen puts a fixed title above a scrolling column, then stacks four sections in
 * this order: the battery row, the temperature row, the technology row and the action buttons.
 * Each section reads only formatted strings, flags and colors from uiState, and user actions leave
 * the screen only as StatusEvent instances through onEvent. The screen's ScrollState is shared
 * with the button section, so the showcase targets on both buttons point at the column that
 * actually scrolls.
 */
package battery.stats.mobile

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalrozo.battery.optimizer.ui.status.StatusEvent
import batterystats.BatteryInformationTitle
import batterystats.StatsCard
import batterystats.StyledValueUnitText
import app.ui.theme2.ThemeDimens
import app.ui.theme2.fontDimensionResource as dimenToSp
import app.font.interSemiBold
import app.text.compose.addShowCaseModifier
import app.image.transform.loadImagePainterContent
import resources.R
import showcase.ScrollHandling
import app.showcase.ScrollTarget.ByScrollState as ParentScrollTarget
import battery.flags.BatteryUiState
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import text.TextStyleType
import app.compose.text.composeText
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import unnamed.BatteryIndicatorCard
import app.ui.components3.WindowType

/**
 * Splits the width 40/60 between the battery indicator and a column of two stat cards. Row weights
 * divide the space left after the spacing gap. For example, a 320dp row with 8dp spacing leaves
 * 312dp, which gives 124.8dp to the indicator and 187.2dp to the column. The caller's modifier
 * sets the row's real size, and both children also ask for contentPadding as their height.
 */
@Composable
fun BatteryRowSMP(
    modifier: Modifier,
    uiState: BatteryUiState,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(
            ThemeDimens.dimens.spacing
        ),
    ) {
        // percent and isCharging go to the indicator unchanged, with no rounding or formatting
        // here.
        BatteryIndicatorCard(
            modifier = Modifier
                .weight(weight = 0.4f)
                .height(ThemeDimens.dimens.contentPadding),
            percent = uiState.percentage,
            isCharging = uiState.isCharging,
        )
        // align(CenterVertically) overrides the row's Top alignment for this column only; the
        // indicator stays top-aligned.
        Column(
            modifier = Modifier
                .weight(weight = 0.6f)
                .height(ThemeDimens.dimens.contentPadding)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.spacedBy(
                ThemeDimens.dimens.spacing
            ),
            horizontalAlignment = Alignment.Start,
        ) {
            // Both cards carry weight 1f inside the column, so they split the column's height
            // equally after the spacing gap.
            StatsCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // The label follows isCharging: true selects time_to_full_charge and false selects
                // time_to_full_drain. The value below is formattedChargeTime in both cases, so
                // uiState has to supply the estimate that matches the current charging state.
                composeText(
                    textModel = TextModel(
                        text = stringResource(
                            if (uiState.isCharging) {
                                StringResourceIds.time_to_full_charge
                            } else {
                                StringResourceIds.time_to_full_drain
                            }
                        ),
                        styleType = TextStyleType.BODY_2,
                        weight = FontWeightType.SEMI_BOLD,
                        color = ColorValueResources.black_opt_30,
                        resize = true,
                    ),
                    modifier = Modifier
                )
                // The value and unit get different sizes, dp_26 and dp_14, both converted to sp
                // through dimenToSp. StyledValueUnitText decides how the text is split into value
                // and unit.
                StyledValueUnitText(
                    modifier = Modifier,
                    text = uiState.formattedChargeTime,
                    fontSize = dimenToSp(DimenIds.dp_26),
                    unitSize = dimenToSp(DimenIds.dp_14),
                    color = colorResource(ColorValueResources.black),
                    valueFamily = interSemiBold,
                    unitFamily = interSemiBold
                )
            }
            StatsCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // Unlike the charge-time label, this label passes no resize flag, so it uses
                // TextModel's default for that field.
                composeText(
                    textModel = TextModel(
                        text = stringResource(StringResourceIds.capacity),
                        styleType = TextStyleType.BODY_2,
                        weight = FontWeightType.SEMI_BOLD,
                        color = ColorValueResources.black_opt_30,
                    ),
                    modifier = Modifier
                )
                StyledValueUnitText(
                    modifier = Modifier,
                    text = uiState.formattedCapacity,
                    fontSize = dimenToSp(DimenIds.dp_26),
                    unitSize = dimenToSp(DimenIds.dp_14),
                    color = colorResource(ColorValueResources.black),
                    valueFamily = interSemiBold,
                    unitFamily = interSemiBold
                )
            }
        }
    }
}


/**
 * Entry composable for the screen; windowType is used only by the title. A caller that omits
 * scrollState gets one remembered here, and that same instance is handed both to the scrolling
 * column and to the buttons.
 */
@Composable
internal fun BatteryStatsSMPScreen(
    windowType: WindowType,
    scrollState: ScrollState = rememberScrollState(),
    uiState: BatteryUiState,
    onEvent: (StatusEvent) -> Unit,
) {
    // Padding is applied before background, so the off-white fill covers only the area inside the
    // 20dp horizontal and 4dp vertical insets.
    Column(
        modifier = Modifier
            .padding(
                horizontal = dimensionResource(DimenIds.dp_20),
                vertical = 4.dp
            )
            .background(color = colorResource(ColorValueResources.color_light_off_white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title sits outside the scrolling column, so it stays in place while the stats
        // scroll. The back action sends ScanClicked and the how-to action sends ShowIntro; this
        // screen handles neither event itself and only forwards them.
        BatteryInformationTitle(windowType = windowType,
            backPress = { onEvent(StatusEvent.ScanClicked.INSTANCE) },
            onHowToClick = { onEvent(StatusEvent.ShowIntro.INSTANCE) }
        )

        // Only this inner column scrolls. ButtonsColumnSMP receives the same scrollState for its
        // showcase targets, and passing it a different state would detach those targets from this
        // column.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.textSpacing),
            horizontalAlignment = Alignment.Start,
        ) {

            // height comes before padding, so the 8dp top padding is taken out of the fixed
            // contentPadding height rather than added to it. Swapping the two modifiers would make
            // the row 8dp taller.
            BatteryRowSMP(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ThemeDimens.dimens.contentPadding)
                    .padding(top = dimensionResource(DimenIds.dp_8)),
                uiState = uiState
            )

            // heightIn sets only a minimum, so this row and the technology row can grow past
            // sectionPadding when their content needs more room.
            TemperatureRowSMP(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = ThemeDimens.dimens.sectionPadding),
                uiState = uiState
            )

            TechnologyRowSMP(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = ThemeDimens.dimens.sectionPadding),
                uiState = uiState
            )

            // onEvent is passed through unchanged, so both button clicks reach the same handler as
            // the title actions.
            ButtonsColumnSMP(
                modifier = Modifier
                    .fillMaxWidth(),
                uiState = uiState,
                scrollState = scrollState,
                onEvent = onEvent
            )

        }

    }
}


/**
 * Draws two full-width card buttons, each registered with the showcase through
 * addShowCaseModifier. The default rememberScrollState() creates a fresh state that is not
 * attached to any scroll modifier in this function. Callers who want the showcase targets tied to
 * the screen's scrolling must pass the screen's state, as BatteryStatsSMPScreen does.
 */
@Composable
fun ButtonsColumnSMP(
    modifier: Modifier,
    uiState: BatteryUiState,
    scrollState: ScrollState = rememberScrollState(),
    onEvent: (StatusEvent) -> Unit,
) {
    // The bottomSpacing padding is the last content inside the scrolling column, so it leaves room
    // below the final button when scrolled to the end.
    Column(
        modifier = modifier.padding(bottom = ThemeDimens.dimens.bottomSpacing),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacing),
        horizontalAlignment = Alignment.Start,
    ) {
        // The battery optimization button is showcase index 3 and sends RefreshClicked when
        // tapped. Its scroll target pairs the shared scrollState with ScrollHandling.BY_WINDOW.
        CardButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(ThemeDimens.dimens.cardPadding)
                .addShowCaseModifier(
                    showcaseState = uiState.showcaseState,
                    scrollTarget = ParentScrollTarget(scrollState, ScrollHandling.BY_WINDOW),
                    index = 3,
                    description = stringResource(StringResourceIds.show_case_battery_life)
                ),
            title = stringResource(StringResourceIds.battery_optimizaton),
            subtitle = stringResource(
                StringResourceIds.battery_performance_recommendations
            ),
            titleStyle = TextStyleType.BODY_1,
            titleWeight = FontWeightType.SEMI_BOLD,
            subtitleStyle = TextStyleType.OVERLINE,
            subtitleWeight = FontWeightType.REGULAR,
            paddingBottom = ThemeDimens.dimens.textSpacing,
            paddingStart = PaddingValues(
                horizontal = ThemeDimens.dimens.horizontalPadding,
                vertical = ThemeDimens.dimens.verticalPadding,
            ),
            iconRes = R.drawable.ic_button_battery_life,
            onClick = {
                onEvent(StatusEvent.RefreshClicked.INSTANCE)
            },
        )
        // This button uses the same layout and scroll handling as the first one. It differs in
        // showcase index 4, its usage strings and icon, and SettingsClicked as its event. Both
        // buttons register with the same uiState.showcaseState and differ only by index.
        CardButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(ThemeDimens.dimens.cardPadding)
                .addShowCaseModifier(
                    showcaseState = uiState.showcaseState,
                    scrollTarget = ParentScrollTarget(scrollState, ScrollHandling.BY_WINDOW),
                    index = 4,
                    description = stringResource(StringResourceIds.show_case_battery_usage)
                ),
            title = stringResource(StringResourceIds.battery_usage_details_title),
            subtitle = stringResource(
                StringResourceIds.battery_usage_details
            ),
            titleStyle = TextStyleType.BODY_1,
            titleWeight = FontWeightType.SEMI_BOLD,
            subtitleStyle = TextStyleType.OVERLINE,
            subtitleWeight = FontWeightType.REGULAR,
            paddingBottom = ThemeDimens.dimens.textSpacing,
            paddingStart = PaddingValues(
                horizontal = ThemeDimens.dimens.horizontalPadding,
                vertical = ThemeDimens.dimens.verticalPadding,
            ),
            iconRes = R.drawable.ic_button_battery_usage,
            onClick = {
                onEvent(StatusEvent.SettingsClicked.INSTANCE)
            },
        )
    }
}

/**
 * Two equal cards (weight 1f each) show the battery technology on the left and power on the right.
 * Technology is plain H6 text, while power goes through StyledValueUnitText at dp_22 and dp_16, so
 * only the power value gets a separate unit size.
 */
@Composable
fun TechnologyRowSMP(
    modifier: Modifier,
    uiState: BatteryUiState,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacing),
    ) {
        StatsCard(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            arrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacing),
        ) {
            composeText(
                textModel = TextModel(
                    text = stringResource(StringResourceIds.battery_technology),
                    styleType = TextStyleType.OVERLINE,
                    weight = FontWeightType.REGULAR,
                    color = ColorValueResources.black,
                ),
                modifier = Modifier
            )
            // formattedTechnology is shown as given, with no fallback here for an empty value.
            composeText(
                textModel = TextModel(
                    text = uiState.formattedTechnology,
                    styleType = TextStyleType.H6,
                    weight = FontWeightType.SEMI_BOLD,
                    color = ColorValueResources.black,
                ),
                modifier = Modifier
            )
        }
        StatsCard(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            arrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacing),
        ) {
            composeText(
                textModel = TextModel(
                    text = stringResource(StringResourceIds.battery_power),
                    styleType = TextStyleType.OVERLINE,
                    weight = FontWeightType.REGULAR,
                    color = ColorValueResources.black,
                ),
                modifier = Modifier
            )
            // The power card uses dp_22 and dp_16 sizes, smaller than the dp_26 and dp_14 of the
            // battery row.
            StyledValueUnitText(
                modifier = Modifier,
                text = uiState.formattedPower,
                fontSize = dimenToSp(DimenIds.dp_22),
                unitSize = dimenToSp(DimenIds.dp_16),
                color = colorResource(ColorValueResources.black),
                valueFamily = interSemiBold,
                unitFamily = interSemiBold
            )
        }
    }
}


/**
 * Three equal-weight cards show temperature, voltage, and then either health or current. This row
 * is spaced by cardSpacing, not the spacing used by the other rows. Each card holds a label, a
 * value with resize = true, and an icon, with Arrangement.SpaceBetween passed to StatsCard.
 */
@Composable
fun TemperatureRowSMP(
    modifier: Modifier,
    uiState: BatteryUiState,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.cardSpacing),
    ) {
        StatsCard(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            arrangement = Arrangement.SpaceBetween,
        ) {
            composeText(
                textModel = TextModel(
                    text = stringResource(StringResourceIds.battery_temeprature),
                    styleType = TextStyleType.OVERLINE,
                    weight = FontWeightType.REGULAR,
                    color = ColorValueResources.black,
                ),
                modifier = Modifier
            )
            // The value colors in this row are fixed to color_blue, except the health value, whose
            // color comes from the state.
            composeText(
                textModel = TextModel(
                    text = uiState.formattedTemperature,
                    styleType = TextStyleType.SUBTITLE_2,
                    weight = FontWeightType.SEMI_BOLD,
                    color = ColorValueResources.color_blue,
                    resize = true
                ),
                modifier = Modifier
            )
            // All icons in this row use the same iconSize, so the three cards keep matching
            // content sizes.
            loadImagePainterContent(
                data = R.drawable.ic_battery_temperature,
                modifier = Modifier.size(ThemeDimens.dimens.iconSize),
            )
        }
        StatsCard(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            arrangement = Arrangement.SpaceBetween,
        ) {
            composeText(
                textModel = TextModel(
                    text = stringResource(StringResourceIds.battery_voltage),
                    styleType = TextStyleType.OVERLINE,
                    weight = FontWeightType.REGULAR,
                    color = ColorValueResources.black,
                ),
                modifier = Modifier
            )
            composeText(
                textModel = TextModel(
                    text = uiState.formattedVoltage,
                    styleType = TextStyleType.SUBTITLE_2,
                    weight = FontWeightType.SEMI_BOLD,
                    color = ColorValueResources.color_blue,
                    resize = true
                ),
                modifier = Modifier
            )
            // The voltage card uses the same structure as the temperature card; only its label,
            // value and drawable change.
            loadImagePainterContent(
                data = R.drawable.ic_battery_plug,
                modifier = Modifier.size(ThemeDimens.dimens.iconSize),
            )
        }


        // Without a health value the third card shows the charging current instead
        if (uiState.formattedDegradationHealth.isNullOrBlank()) {
            // This card is chosen when formattedDegradationHealth is null, empty or only
            // whitespace; a value of "  " also lands here. In that case the health value does not
            // appear anywhere in the row.
            StatsCard(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                arrangement = Arrangement.SpaceBetween,
            ) {
                composeText(
                    textModel = TextModel(
                        text = stringResource(StringResourceIds.battery_current),
                        styleType = TextStyleType.OVERLINE,
                        weight = FontWeightType.REGULAR,
                        color = ColorValueResources.black,
                    ),
                    modifier = Modifier
                )
                composeText(
                    textModel = TextModel(
                        text = uiState.formattedChargingRate,
                        styleType = TextStyleType.SUBTITLE_2,
                        weight = FontWeightType.SEMI_BOLD,
                        color = ColorValueResources.color_blue,
                        resize = true
                    ),
                    modifier = Modifier
                )
                // The current icon replaces the health icon, so the row still ends with exactly
                // one icon card in the third slot.
                loadImagePainterContent(
                    data = R.drawable.ic_battery_current,
                    modifier = Modifier.size(ThemeDimens.dimens.iconSize),
                )
            }
        } else {
            StatsCard(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                arrangement = Arrangement.SpaceBetween,
            ) {
                composeText(
                    textModel = TextModel(
                        text = stringResource(StringResourceIds.battery_health),
                        styleType = TextStyleType.OVERLINE,
                        weight = FontWeightType.REGULAR,
                        color = ColorValueResources.black,
                    ),
                    modifier = Modifier
                )
                // The health text takes its color from uiState.degradationHealthColorRes, so its
                // color can change with the data, unlike the fixed color_blue of the other values.
                composeText(
                    textModel = TextModel(
                        text = uiState.formattedDegradationHealth,
                        styleType = TextStyleType.SUBTITLE_2,
                        weight = FontWeightType.SEMI_BOLD,
                        color = uiState.degradationHealthColorRes,
                        resize = true
                    ),
                    modifier = Modifier
                )
                // Both branches end in a weight-1f card, so the row keeps three equal columns
                // whichever branch runs.
                loadImagePainterContent(
                    data = R.drawable.ic_battery_health,
                    modifier = Modifier.size(ThemeDimens.dimens.iconSize),
                )
            }
        }
    }
}
