package com.zalrozo.network.information.ui.ui.networkinformation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.icons.R.drawable as DrawableRes
import app.networkinfo.NetworkInformationData
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.uistate.NetworkInformationUiState
import app.ui.card.CardButtonTP
import app.ui.components3.WindowCategory
import app.ui.components3.extraSmallSpacer
import app.ui.theme2.ThemeDimens
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults

/**
 * Shows the four-item card next to the two action buttons, with recommendations below. It emits
 * sibling nodes without its own container, so the caller's layout decides how they stack.
 */
@Composable
internal fun NetworkInformationTabletLandscape(
    uiState: NetworkInformationUiState,
    windowCategory: WindowCategory,
    onEvent: (NetworkInformationEvent) -> Unit,
) {
    extraSmallSpacer()
    // IntrinsicSize.Max makes the row as tall as its tallest child, so fillMaxHeight on the card
    // and the button column gives both the same height.
    Row(
        modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Needs at least four cards, or indexing throws. They fill the grid in reading order: 0
        // and 1 on top, 2 and 3 on the bottom.
        InformationCardTabletLandscape(
            Modifier.weight(1f).fillMaxHeight(),
            uiState.informationItems[0],
            uiState.informationItems[1],
            uiState.informationItems[2],
            uiState.informationItems[3],
        )
        Column(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().itemSpacing),
        ) {
            // Both buttons have weight(1f), so they split the column's height evenly after
            // itemSpacing.
            CardButtonTP(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .addSpeedTestHowTo(uiState.showcaseState),
                title = stringResource(StringResourceIds.speed_test),
                titleStyle = TextStyle.SUBTITLE_2,
                titleWeight = FontWeightType.SEMI_BOLD,
                width = 100.dp,
                iconRes = DrawableRes.ic_speed_test,
                onClick = { onEvent(NetworkInformationEvent.SpeedTest.INSTANCE) },
            )
            CardButtonTP(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .addDataUsageHowTo(uiState.showcaseState),
                title = stringResource(StringResourceIds.data_usage),
                titleStyle = TextStyle.SUBTITLE_2,
                titleWeight = FontWeightType.SEMI_BOLD,
                width = 100.dp,
                iconRes = DrawableRes.ic_data_usage,
                onClick = { onEvent(NetworkInformationEvent.DataUsage.INSTANCE) },
            )
        }
    }
    extraSmallSpacer()
    Recommendations(
        windowCategory = windowCategory,
        recommendations = uiState.recommendations,
    )
}

@Composable
private fun InformationCardTabletLandscape(
    modifier: Modifier = Modifier,
    leftTop: NetworkInformationData,
    rightTop: NetworkInformationData,
    leftBottom: NetworkInformationData,
    rightBottom: NetworkInformationData,
) {
    // The shadow uses the same rounded shape as the card so its outline follows the corners. The
    // Card's own 2.dp elevation is set separately.
    Card(
        modifier =
            modifier
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(ThemeDimens.getDimens().cornerRadius),
                    ambientColor = colorResource(ColorValueResources.blue),
                    spotColor = colorResource(ColorValueResources.blue),
                ),
        shape = RoundedCornerShape(ThemeDimens.getDimens().cornerRadius),
        colors =
            CardDefaults.cardColors(
                containerColor = colorResource(ColorValueResources.white),
            ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // Two columns with two information items each.
        Row(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(ThemeDimens.getDimens().cardPadding),
            horizontalArrangement = Arrangement.SpaceAround,
        ) {
            Column(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceAround,
            ) {
                NetworkInformationDataContentTL(data = leftTop)
                NetworkInformationDataContentTL(data = leftBottom)
            }

            // Not weighted, so this column is measured first at its content width, never narrower
            // than columnMinWidth. The weighted left column gets whatever width is left.
            Column(
                modifier =
                    Modifier
                        .widthIn(min = ThemeDimens.getDimens().columnMinWidth)
                        .fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceAround,
            ) {
                NetworkInformationDataContentTL(data = rightTop)
                NetworkInformationDataContentTL(data = rightBottom)
            }
        }
    }
}

@Composable
private fun NetworkInformationDataContentTL(
    modifier: Modifier = Modifier,
    data: NetworkInformationData,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().itemSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The clip comes before the background so the tint is drawn as a circle, not a square.
        Box(
            modifier =
                Modifier
                    .size(ThemeDimens.getDimens().iconSize)
                    .clip(CircleShape)
                    .background(data.iconBgColor.copy(alpha = data.alphaValueForIconBg)),
            contentAlignment = Alignment.Center,
        ) {
            // The 14.dp padding on each side leaves the icon iconSize minus 28.dp wide. For
            // example, a 48.dp circle holds a 20.dp icon.
            Image(
                painter = painterResource(data.icon),
                contentDescription = data.title,
                modifier = Modifier.padding(14.dp).fillMaxSize(),
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().textSpacing),
        ) {
            // Title and value are each held to one line and cut with an ellipsis, so long values
            // never change the row height.
            composeText(
                textModel =
                    TextModel(
                        text = data.title,
                        typeface = TextStyle.BODY_1,
                        color = ColorValueResources.grey,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        resize = true,
                    ),
            )

            composeText(
                textModel =
                    TextModel(
                        text = data.value,
                        typeface = TextStyle.BODY_2,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        resize = true,
                    ),
            )
        }
    }
}
