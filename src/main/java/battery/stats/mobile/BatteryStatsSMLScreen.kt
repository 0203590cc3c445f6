/*
 * Lays out a battery statistics screen: a title bar, then a row with a battery indicator on the
 * left and, on the right, four stat cards above two action cards. Data moves one way. Every value
 * shown is read from the BatteryUiState passed in, and every user action goes back only as a
 * StatusEvent through onEvent. The one ScrollState given to the screen is passed down to the two
 * action cards, where it becomes the scroll target of their showcase entries. Spacing, padding and
 * elevation come from ThemeDimens.getDimens(), so changing those dimensions reshapes every card at
 * once.
 */
package battery.stats.mobile

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.composeText
import app.font.interSemiBold
import app.showcase.ScrollHandling
import app.showcase.ScrollTarget
import app.text.compose.addShowCaseModifier
import app.ui.components3.WindowType
import app.ui.image.ResourceImage
import app.ui.theme2.ThemeDimens
import app.ui.theme2.textUnitResource
import battery.flags.BatteryUiState
import com.zalrozo.battery.optimizer.R
import com.zalrozo.battery.optimizer.ui.status.StatusEvent
import unnamed.BatteryIndicatorCard
import batterystats.BatteryInformationTitle
import batterystats.StatsCard
import batterystats.StyledValueUnitText

/**
 * The caller supplies uiState and onEvent. Whatever scrollState is passed is the one the showcase
 * entries below get as their scroll target. The default remembered state is not attached to any
 * scroll modifier in this file.
 */
@Composable
fun BatteryStatsSMLScreen(
    windowType: WindowType,
    scrollState: ScrollState = rememberScrollState(),
    uiState: BatteryUiState, onEvent: (StatusEvent) -> Unit
) {
    // Padding comes before background, so the off-white fill covers only the area inside the
    // R.dimen.dp_20 horizontal and 4dp vertical inset, not the inset itself.
    Column(
        modifier = Modifier
            .padding(horizontal = dimensionResource(id = R.dimen.dp_20), vertical = 4.dp)
            .background(colorResource(id = R.color.color_light_off_white))
    ) {
        // The title's back action sends ScanClicked and its how-to action sends ShowIntro. No
        // navigation is done here, only events are reported.
        BatteryInformationTitle(windowType,
            backPress = { onEvent(StatusEvent.ScanClicked.INSTANCE) },
            onHowToClick = { onEvent(StatusEvent.ShowIntro.INSTANCE) })


        // Weights 0.25 and 0.75 split the width left after itemSpacing. For example, with a 400dp
        // row and 10dp spacing, 390dp remains, giving the indicator 97.5dp and the right column
        // 292.5dp.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = ThemeDimens.getDimens().verticalSpacing),
            horizontalArrangement = Arrangement.spacedBy(
                ThemeDimens.getDimens().itemSpacing
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The modifier is passed by position first, followed by the charge percentage and the
            // charging flag from uiState.
            BatteryIndicatorCard(
                modifier = Modifier
                    .weight(0.25f)
                    .fillMaxHeight(),
                uiState.percentage,
                uiState.isCharging
            )
            // Inside the right column the stats row takes 0.55 and the buttons 0.45 of the height
            // left after verticalSpacing, so the stats always get the larger share.
            Column(
                modifier = Modifier
                    .weight(0.75f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().verticalSpacing),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                StatsRowSML(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(0.55f),
                    uiState = uiState
                )

                // The screen's scrollState goes on to the buttons, so both showcase entries scroll
                // the same state.
                ButtonsRowSML(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(0.45f),
                    uiState,
                    scrollState,
                    onEvent
                )
            }

        }


    }


}

/**
 * Each card takes weight 1f, so the two split the row's width evenly after itemSpacing. The
 * scrollState default here is a fresh remembered state used only when the caller omits it.
 */
@Composable
fun ButtonsRowSML(
    modifier: Modifier,
    uiState: BatteryUiState,
    scrollState: ScrollState = rememberScrollState(),
    onEvent: (StatusEvent) -> Unit
) {

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().itemSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This card registers as showcase entry 3 and the next as entry 4 on the same
        // uiState.showcaseState, both scrolling through scrollState with BY_WINDOW handling. The
        // height of 14dp passed below sets the corner radius of the card's rounded shape.
        CardButton(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .addShowCaseModifier(
                    showcaseState = uiState.showcaseState,
                    scrollTarget = ScrollTarget.ByScrollState(
                        scrollState,
                        ScrollHandling.BY_WINDOW
                    ),
                    index = 3,
                    description = stringResource(id = R.string.show_case_battery_life)
                ),
            title = stringResource(id = R.string.battery_optimizaton),
            subtitle = stringResource(R.string.battery_performance_recommendations),
            titleStyle = TextStyleType.BODY_1,
            titleWeight = FontWeightType.SEMI_BOLD,
            subtitleStyle = TextStyleType.OVERLINE,
            subtitleWeight = FontWeightType.REGULAR,
            height = 14.dp,
            paddingStart = PaddingValues(
                ThemeDimens.getDimens().horizontalPadding,
                ThemeDimens.getDimens().verticalPadding
            ),
            paddingEnd = PaddingValues(ThemeDimens.getDimens().elevation, 0.dp),
            iconRes = R.drawable.ic_button_battery_life
        ) {
            // Tapping the battery optimization card reports RefreshClicked to onEvent.
            onEvent(StatusEvent.RefreshClicked.INSTANCE)
        }


        CardButton(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .addShowCaseModifier(
                    showcaseState = uiState.showcaseState,
                    scrollTarget = ScrollTarget.ByScrollState(
                        scrollState,
                        ScrollHandling.BY_WINDOW
                    ),
                    index = 4,
                    description = stringResource(id = R.string.show_case_battery_usage)
                ),
            title = stringResource(id = R.string.battery_usage_details_title),
            subtitle = stringResource(R.string.battery_usage_details),
            titleStyle = TextStyleType.BODY_1,
            titleWeight = FontWeightType.SEMI_BOLD,
            subtitleStyle = TextStyleType.OVERLINE,
            subtitleWeight = FontWeightType.REGULAR,
            height = 14.dp,
            paddingStart = PaddingValues(
                ThemeDimens.getDimens().horizontalPadding,
                ThemeDimens.getDimens().verticalPadding
            ),
            paddingEnd = PaddingValues(ThemeDimens.getDimens().elevation, 0.dp),
            iconRes = R.drawable.ic_button_battery_usage
        ) {
            // Tapping the usage-details card reports SettingsClicked to onEvent.
            onEvent(StatusEvent.SettingsClicked.INSTANCE)
        }
    }
}

/**
 * height is used only as the corner radius of the card's shape and shadow. The card's size comes
 * from the caller's modifier, capped at 70dp tall. The text column shows the title and, when
 * subtitle is not null, a subtitle beneath it. A fixed-width icon box sits on the right.
 */
@Composable
fun CardButton(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    titleStyle: TextStyleType = TextStyleType.H6,
    titleWeight: FontWeightType = FontWeightType.BOLD,
    subtitleStyle: TextStyleType = TextStyleType.CAPTION,
    subtitleWeight: FontWeightType = FontWeightType.REGULAR,
    height: Dp = ThemeDimens.getDimens().cornerRadius,
    paddingStart: PaddingValues = PaddingValues(
        ThemeDimens.getDimens().cornerRadius,
        ThemeDimens.getDimens().itemSpacing
    ),
    paddingEnd: PaddingValues = PaddingValues(
        ThemeDimens.getDimens().smallPadding,
        ThemeDimens.getDimens().horizontalPadding
    ),
    iconRes: Int,
    arrangement: Arrangement.Vertical = Arrangement.spacedBy(2.dp),
    paddingBottom: Dp = ThemeDimens.getDimens().bottomPadding,
    onClick: () -> Unit
) {
    // The outer shadow uses the same RoundedCornerShape(height) as the Card's shape, so the blue
    // ambient and spot glow follows the card's corners; changing one without the other makes them
    // differ. heightIn(max = 70.dp) caps the card even when the caller's modifier asks for
    // fillMaxHeight.
    Card(
        onClick = onClick,
        modifier = modifier
            .heightIn(max = 70.dp)
            .shadow(
                elevation = ThemeDimens.getDimens().elevation,
                shape = RoundedCornerShape(height),
                ambientColor = colorResource(id = R.color.blue),
                spotColor = colorResource(id = R.color.blue)
            ),
        shape = RoundedCornerShape(height),
        colors = CardDefaults.cardColors(containerColor = colorResource(id = R.color.white)),
        elevation = CardDefaults.cardElevation(defaultElevation = ThemeDimens.getDimens().elevation)
    ) {
        // paddingStart is built by the callers from two values, so the first pads left and right
        // and the second pads top and bottom. With ButtonsRowSML's arguments these are
        // horizontalPadding and verticalPadding.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingStart),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width left after the fixed 50dp icon box
            // and itemSpacing, so long text narrows the text area, never the icon.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight(),
                verticalArrangement = arrangement
            ) {
               composeText(
                   textModel = TextModel(text = title, typeface = titleStyle, style = titleWeight),
                   modifier = Modifier.fillMaxWidth()
               )
                // When subtitle is null nothing is added below the title. Otherwise it is drawn in
                // dark grey with the given subtitle style and weight.
                subtitle?.let {
                    composeText(
                        TextModel(text = subtitle,
                            typeface = subtitleStyle,
                            style = subtitleWeight,
                            color = R.color.dark_grey
                        )
                    )
                }
            }

            // The shadow is drawn with clip = false, and the clip and white background that follow
            // round only the box's fill to the itemSpacing corner radius.
            Box(
                modifier = Modifier
                    .width(50.dp)
                    .fillMaxHeight()
                    .shadow(
                        2.dp,
                        RoundedCornerShape(ThemeDimens.getDimens().itemSpacing),
                        clip = false,
                        spotColor = colorResource(id = R.color.blue)
                    )
                    .clip(RoundedCornerShape(ThemeDimens.getDimens().itemSpacing))
                    .background(colorResource(id = R.color.white)),
                contentAlignment = Alignment.Center
            ) {
                // sizeIn limits the icon to at most 28dp on each side, and ContentScale.Fit keeps
                // its aspect ratio within that bound.
                ResourceImage(
                    iconRes,
                    Modifier.sizeIn(maxWidth = 28.dp, maxHeight = 28.dp),
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}

/**
 * The four card weights, 0.15, 0.15, 0.1 and 0.1, are relative and sum to 0.5. So the time and
 * capacity cards each get 30% of the width left after spacing, and the temperature and voltage
 * cards 20% each.
 */
@Composable
fun StatsRowSML(
    modifier: Modifier,
    uiState: BatteryUiState
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().itemSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        StatsCard(
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.15F),
            contentPadding = PaddingValues(ThemeDimens.getDimens().itemSpacing)
        ) {
            // The label switches on isCharging between time-to-full-charge and time-to-full-drain,
            // but the value below is formattedChargeTime in both cases. Label and value only agree
            // when that string was computed for the same charging state.
            composeText(
                TextModel(
                    stringResource(
                        if (uiState.isCharging)
                            R.string.time_to_full_charge
                        else
                            R.string.time_to_full_drain
                    ),

                    typeface = TextStyleType.CAPTION,
                    style = FontWeightType.SEMI_BOLD,
                    color = R.color.black_opt_30,
                    maxLines = 1
                ),
                modifier = Modifier
            )

            // The value and its unit get separate sizes, dp_18 and dp_10, both read as text units
            // through textUnitResource, with the same interSemiBold family.
            StyledValueUnitText(
                modifier = Modifier,
                text = uiState.formattedChargeTime,
                fontSize = textUnitResource(R.dimen.dp_18),
                unitSize = textUnitResource(R.dimen.dp_10),
                color = colorResource(R.color.black),
                valueFamily = interSemiBold,
                unitFamily = interSemiBold
            )
        }

        StatsCard(
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.15F),
            contentPadding = PaddingValues(ThemeDimens.getDimens().itemSpacing)
        ) {
            composeText(
                TextModel(
                    stringResource(R.string.capacity),

                    typeface = TextStyleType.CAPTION,
                    style = FontWeightType.SEMI_BOLD,
                    color = R.color.black_opt_30,
                    maxLines = 1
                ),
                modifier = Modifier
            )

            // Capacity uses the same value-and-unit styling as the time card, so both larger cards
            // render their figures alike.
            StyledValueUnitText(
                modifier = Modifier,
                text = uiState.formattedCapacity,
                fontSize = textUnitResource(R.dimen.dp_18),
                unitSize = textUnitResource(R.dimen.dp_10),
                color = colorResource(R.color.black),
                valueFamily = interSemiBold,
                unitFamily = interSemiBold
            )
        }

        // The narrower temperature and voltage cards use smaller overline labels, show their value
        // as single-line text in color_blue, and end with an icon sized by iconSize.
        StatsCard(
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.1F),
            contentPadding = PaddingValues(ThemeDimens.getDimens().itemSpacing)
        ) {
            composeText(
                TextModel(
                    stringResource(R.string.battery_temeprature),

                    typeface = TextStyleType.OVERLINE,
                    style = FontWeightType.REGULAR,
                    color = R.color.black,
                    maxLines = 1
                ),
                modifier = Modifier
            )
            composeText(
                TextModel(
                    uiState.formattedTemperature,
                    typeface = TextStyleType.SUBTITLE_2,
                    style = FontWeightType.SEMI_BOLD,
                    color = R.color.color_blue,
                    maxLines = 1
                ),
                modifier = Modifier
            )
            ResourceImage(
                R.drawable.ic_battery_temperature,
                Modifier.size(ThemeDimens.getDimens().iconSize)
            )
        }

        StatsCard(
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.1F),
            contentPadding = PaddingValues(ThemeDimens.getDimens().itemSpacing)
        ) {
            composeText(
                TextModel(
                    stringResource(R.string.battery_voltage),

                    typeface = TextStyleType.OVERLINE,
                    style = FontWeightType.REGULAR,
                    color = R.color.black,
                    maxLines = 1
                ),
                modifier = Modifier
            )
            // formattedVoltage is shown as given, limited to one line like the temperature value.
            composeText(
                TextModel(
                    uiState.formattedVoltage,
                    typeface = TextStyleType.SUBTITLE_2,
                    style = FontWeightType.SEMI_BOLD,
                    color = R.color.color_blue,
                    maxLines = 1
                ),
                modifier = Modifier
            )
            ResourceImage(
                R.drawable.ic_battery_plug,
                Modifier.size(ThemeDimens.getDimens().iconSize)
            )
        }
    }

}
