/*
 * Draws a tappable white card with a blue-tinted shadow, holding a title and optional subtitle on
 * the left and a small framed icon on the right. The card's height and vertical padding are picked
 * from deviceType, so larger device classes get a taller card. Elevation and spacing come from the
 * theme dimensions. Text goes through composeText with the given style and weight types, and the
 * icon is loaded from a resource id through ImageLoader.
 */
package app.ui.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentSize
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.composeText
import app.image.transform.ImageLoader
import app.resources3.ColorValueResources
import app.ui.theme2.ThemeDimens
import app.ui.components3.DeviceType

/**
 * borderWidth is used as the corner radius of both the shadow and the card shape, not as a stroke
 * width. onClick makes the whole card clickable.
 */
@Composable
fun CardButton(
    modifier: Modifier = Modifier,
    title: String,
    subtitle:String? = null,
    titleType: TextStyleType = TextStyleType.H6,
    titleWeight: FontWeightType = FontWeightType.BOLD,
    subtitleType: TextStyleType = TextStyleType.CAPTION,
    subtitleWeight: FontWeightType = FontWeightType.REGULAR,
    borderWidth: Dp = 16.dp,
    deviceType: DeviceType,
    imageRes: Int,
    onClick:() -> Unit,

) {

    // Heights step with device class, from 60.dp for EXTRA_SMALL up to 100.dp for EXTRA_LARGE, and
    // SMALL and MEDIUM share 70.dp. The when has no else, so adding a DeviceType case requires a
    // branch here and in the padding below.
    val cardHeight = when (deviceType) {
        DeviceType.EXTRA_SMALL -> 60.dp
        DeviceType.SMALL -> 70.dp
        DeviceType.MEDIUM -> 70.dp
        DeviceType.LARGE -> 80.dp
        DeviceType.EXTRA_LARGE -> 100.dp
    }


    val themeProvider =  ThemeDimens.getDimens()
    // The shadow uses the same rounded shape as the card, so it follows the corners, and both its
    // ambient and spot colors are the same blue.
    Card(
        modifier = modifier
            .height(cardHeight)
            .shadow(
                elevation = themeProvider.elevation,
                shape = RoundedCornerShape(borderWidth),
                ambientColor = colorResource(id = ColorValueResources.blue),
                spotColor = colorResource(id = ColorValueResources.blue)
            ),
        onClick = onClick,
        shape = RoundedCornerShape(borderWidth),
        colors = CardDefaults.cardColors(containerColor = colorResource(id = ColorValueResources.white)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = themeProvider.elevation),
    ) {
        // Only the vertical padding follows deviceType, while horizontal padding stays 16.dp. On
        // an EXTRA_SMALL 60.dp card, 4.dp top and bottom leave 52.dp for content.
        val padding = when (deviceType) {
            DeviceType.EXTRA_SMALL -> 4.dp
            DeviceType.SMALL -> 6.dp
            DeviceType.MEDIUM -> 8.dp
            DeviceType.LARGE -> 8.dp
            DeviceType.EXTRA_LARGE -> 10.dp
        }
        Row(modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = 16.dp,
                vertical = padding
            ),
            horizontalArrangement = Arrangement.spacedBy(space = themeProvider.spacing),
            verticalAlignment = Alignment.CenterVertically
        )
        {
            // weight(1f) gives the text column all the width left after the icon box, so a long
            // title is squeezed rather than pushing the icon out.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                composeText(
                    textModel = TextModel(
                        text = title,
                        typeface = titleType,
                        style = titleWeight,
                    ),
                    modifier = Modifier.fillMaxWidth(),
                )
                // With no subtitle only the title is drawn, still centered vertically by the
                // column.
                if(subtitle != null)
                    composeText(
                        textModel = TextModel(
                            text = subtitle,
                            typeface = subtitleType,
                            style = subtitleWeight,
                            color = ColorValueResources.dark_grey
                        ),
                    )
            }
            // The shadow is applied before clip and background, with clip false, so it stays
            // visible outside the rounded corners. aspectRatio(0.8f) makes the box 0.8 times as
            // wide as it is tall.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .shadow(
                        elevation = 2.dp,
                        shape = RoundedCornerShape(themeProvider.spacing),
                        clip = false,
                        spotColor = colorResource(id = ColorValueResources.blue)
                    )
                    .clip(RoundedCornerShape(themeProvider.spacing))
                    .background(colorResource(id = ColorValueResources.white))
                    .aspectRatio(0.8f),
                contentAlignment = Alignment.Center
            ) {
                // The icon is capped at 24.dp in each direction and scaled with Fit, so it keeps
                // its proportions inside the box.
                ImageLoader.loadImagePainterContent(
                    data = imageRes,
                    modifier = Modifier
                        .sizeIn(maxWidth = 24.dp, maxHeight = 24.dp),
                    contentScale = ContentScale.Fit
                )

            }
        }
    }

}
