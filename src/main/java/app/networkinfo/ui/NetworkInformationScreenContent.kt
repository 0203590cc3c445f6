/*
 * Renders a network information panel: a row with a card of four information items on the left and
 * two stacked action buttons on the right. NetworkInformationScreenContent takes the first four
 * entries of uiState.informationItems and hands them to NetworkCard, which arranges them in two
 * columns of DataContent rows split by ItemSeparator. DataContent draws an icon in a tinted
 * circle, a title and a value, and remembers whether the value was cut off so a tap can show it in
 * full. Button taps leave the panel only as NetworkInformationEvent values passed to onEvent, and
 * the overflow flag in each DataContent is the only state kept here.
 */
package app.networkinfo.ui

import android.widget.Toast
import networkinfo.NetworkInformationUiState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.composeText
import app.networkinfo.NetworkInformationData
import app.res.R as IconR
import app.resources3.R
import app.ui.components3.DeviceType
import app.ui.components3.ItemSeparator
import app.ui.iconbutton.CardButton
import app.ui.theme2.ThemeDimens
import com.zalrozo.network.information.ui.ui.networkinformation.NetworkInformationEvent
import com.zalrozo.network.information.ui.ui.networkinformation.addDataUsageHowTo as dataUsageShowcase
import com.zalrozo.network.information.ui.ui.networkinformation.addSpeedTestHowTo as speedTestShowcase

@Composable
fun NetworkInformationScreenContent(
    uiState: NetworkInformationUiState,
    deviceType: DeviceType,
    onEvent: (NetworkInformationEvent) -> Unit
) {
    // IntrinsicSize.Max makes the row as tall as its tallest child, so fillMaxHeight on the card
    // and on the button column stretches both to that height. The 0.6 and 0.4 weights split the
    // width left after rowSpacing, for example 300dp becomes 180dp for the card and 120dp for the
    // buttons.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .padding(vertical = ThemeDimens.current.spacingNormal)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.rowSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Reads exactly four entries from uiState.informationItems in this order: 0 top-start, 1 top-end, 2
        // bottom-start, 3 bottom-end. Fewer than four throws IndexOutOfBoundsException, and any
        // beyond index 3 are never shown.
        NetworkCard(
            modifier = Modifier
                .weight(0.6f)
                .fillMaxHeight(),
            deviceType = deviceType,
            topStartItem = uiState.informationItems[0],
            topEndItem = uiState.informationItems[1],
            bottomStartItem = uiState.informationItems[2],
            bottomEndItem = uiState.informationItems[3]
        )
        // widthIn(max = buttonsMaxWidth) is applied after the weight, so on wide screens the
        // button column can end up narrower than its 0.4 share.
        Column(
            modifier = Modifier
                .weight(0.4f)
                .widthIn(max = ThemeDimens.current.buttonsMaxWidth)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.current.spacingNormal)
        ) {
            // weight(1f) on both buttons splits the column height equally between them, while
            // heightIn keeps each at least buttonMinHeight. The aliased showcase modifier ties
            // this button to uiState.showcaseState, and a tap sends the shared SpeedTest INSTANCE
            // rather than acting here.
            CardButton(
                modifier = Modifier
                    .fillMaxSize()
                    .heightIn(min = ThemeDimens.current.buttonMinHeight)
                    .weight(1f)
                    .speedTestShowcase(uiState.showcaseState),
                text = stringResource(R.string.speed_test),
                textStyle = TextStyleType.SUBTITLE_1,
                fontWeight = FontWeightType.REGULAR,
                iconSize = 14.dp,
                iconRes = IconR.drawable.ic_speed_test,
                onClick = { onEvent(NetworkInformationEvent.SpeedTest.INSTANCE) }
            )
            // Same layout as the speed test button, bound to the data usage showcase and sending
            // the DataUsage INSTANCE on tap.
            CardButton(
                modifier = Modifier
                    .fillMaxSize()
                    .heightIn(min = ThemeDimens.current.buttonMinHeight)
                    .weight(1f)
                    .dataUsageShowcase(uiState.showcaseState),
                text = stringResource(R.string.data_usage),
                textStyle = TextStyleType.SUBTITLE_1,
                fontWeight = FontWeightType.REGULAR,
                iconSize = 14.dp,
                iconRes = IconR.drawable.ic_data_usage,
                onClick = { onEvent(NetworkInformationEvent.DataUsage.INSTANCE) }
            )
        }
    }
}

// Shows the four items as a 2x2 grid inside a card.
@Composable
fun NetworkCard(
    modifier: Modifier = Modifier,
    deviceType: DeviceType,
    topStartItem: NetworkInformationData,
    topEndItem: NetworkInformationData,
    bottomStartItem: NetworkInformationData,
    bottomEndItem: NetworkInformationData
) {
    // The shadow uses the same rounded shape as the card so it follows the corners. It is drawn in
    // blue for both ambient and spot light, in addition to the card's own 2dp elevation.
    Card(
        modifier = modifier.shadow(
            elevation = 4.dp,
            shape = RoundedCornerShape(ThemeDimens.current.cornerRadius),
            ambientColor = colorResource(R.color.blue),
            spotColor = colorResource(R.color.blue)
        ),
        shape = RoundedCornerShape(ThemeDimens.current.cornerRadius),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.white)),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // The left column takes all width left over via weight(1f), while the right column takes
        // only its content width, never less than columnMinWidth.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(ThemeDimens.current.cardPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // fillMaxHeight with SpaceBetween pins the first item to the top and the second to the
            // bottom, with the separator between them, so both columns line up at the same rows.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                DataContent(data = topStartItem, deviceType = deviceType)
                ItemSeparator()
                DataContent(data = bottomStartItem, deviceType = deviceType)
            }
            // Holds the two right-hand items, laid out the same way as the left column.
            Column(
                modifier = Modifier
                    .widthIn(min = ThemeDimens.current.columnMinWidth)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                DataContent(data = topEndItem, deviceType = deviceType)
                ItemSeparator()
                DataContent(data = bottomEndItem, deviceType = deviceType)
            }
        }
    }
}

/**
 * Draws one information item as an icon badge beside a title over a value. The value's overflow
 * state decides whether the value can be tapped.
 */
@Composable
fun DataContent(
    modifier: Modifier = Modifier,
    data: NetworkInformationData,
    deviceType: DeviceType
) {
    val context = LocalContext.current
    // Starts false and is rewritten after every text layout. The value therefore cannot be tapped
    // until the first layout reports that it was cut off, and remember keeps the flag across
    // recompositions of this item.
    var isValueOverflowing by remember { mutableStateOf(false) }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.spacingNormal),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 30dp circle filled with iconBgColor whose alpha is replaced by alphaValueForIconBg.
        // For example, a value of 0.1 gives a faint tint of the same hue behind the icon.
        Box(
            modifier = Modifier
                .size(30.dp)
                .clip(CircleShape)
                .background(data.iconBgColor.copy(alpha = data.alphaValueForIconBg)),
            contentAlignment = Alignment.Center
        ) {
            // The icon is centred in the circle and kept within 18dp. The title doubles as its
            // accessibility description.
            Image(
                painter = painterResource(data.icon),
                contentDescription = data.title,
                modifier = Modifier.sizeIn(maxWidth = 18.dp, maxHeight = 18.dp)
            )
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.current.spacingXs)
        ) {
            // The title is limited to one ellipsized line and, unlike the value, offers no way to
            // see the cut-off part.
            composeText(
                TextModel(
                    text = data.title,
                    typeface = TextStyleType.CAPTION,
                    color = R.color.grey,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            )
            // hasVisualOverflow is true when the single line had to be ellipsized, for example a
            // long address in the narrow right column. Writing it to state in onTextLayout
            // recomposes the item when it flips, which toggles the click handler.
            Text(
                text = data.value,
                // Only a cut-off value can be tapped to show it in full.
                modifier = Modifier.clickable(enabled = isValueOverflowing) {
                    // The Toast shows the untruncated value, using the context read from
                    // LocalContext during composition.
                    Toast.makeText(context, data.value, Toast.LENGTH_SHORT).show()
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                onTextLayout = { textLayoutResult ->
                    isValueOverflowing = textLayoutResult.hasVisualOverflow
                },
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
