/*
 * Renders a clickable white Material 3 card with a title, an optional subtitle and an icon tile on
 * the right. The caller's modifier is applied first, then the card's height and a blue-tinted
 * shadow. Inside, a Row gives the text column all leftover width so the icon tile keeps its own
 * size. Sizes default to values from ThemeDimens.dimens, and colors come from ColorValueResources.
 */
package app.ui.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.resources3.ColorValueResources
import app.ui.theme2.ThemeDimens
import app.ui.image.ResourceImage

/**
 * The width parameter is only ever applied as the card's height, so the card's horizontal size
 * comes from the caller's modifier or the parent. contentPadding pads only the icon tile, not the
 * text row.
 */
@Composable
fun CardButtonTP(modifier: Modifier = Modifier,
                 title: String,
                 subtitle: String? = null,
                 titleStyle: TextStyle = TextStyle.H6,
                 titleWeight: FontWeightType = FontWeightType.BOLD,
                 subtitleStyle: TextStyle = TextStyle.CAPTION,
                 subtitleWeight: FontWeightType = FontWeightType.REGULAR,
                 cornerRadius: Dp= ThemeDimens.dimens.cornerRadius,
                 width: Dp = 120.dp,
                 contentPadding: PaddingValues = PaddingValues(
                     horizontal = ThemeDimens.dimens.paddingHorizontal,
                     vertical = ThemeDimens.dimens.paddingVertical
                 ),
                 iconRes: Int,
                 iconSize: Dp = ThemeDimens.dimens.iconSize,
                 onClick: () -> Unit){
    // The same RoundedCornerShape(cornerRadius) is given to the Card and to the shadow modifier so
    // the tinted shadow follows the card's corners. Elevation is set both through cardElevation
    // and through the shadow modifier.
    Card(
        onClick = onClick,
        shape = RoundedCornerShape(cornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(ColorValueResources.white)
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = ThemeDimens.dimens.elevation
        ),

        modifier = modifier
            .height(width)
            .shadow(
                elevation = ThemeDimens.dimens.elevation,
                shape = RoundedCornerShape(cornerRadius),
                ambientColor = colorResource(ColorValueResources.blue),
                spotColor = colorResource(ColorValueResources.blue)
            ),
    ) {
        // This padding is fixed at 20 dp horizontal and 10 dp vertical whatever contentPadding is.
        // The theme spacing sits between the text column and the icon tile.
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                space = ThemeDimens.dimens.spacing
            ),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = 20.dp,
                    vertical = 10.dp
                )
        ) {
            // Row measures weighted children after unweighted ones, so weight(1f) gives this
            // column only the width the icon tile leaves. A long title then stays inside the card
            // and does not push the tile out.
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.weight(1f).fillMaxHeight()
            ) {
                ComposeText(
                    TextModel(title, titleStyle, titleWeight),
                    modifier = Modifier.fillMaxWidth(),
                )
                // With a null subtitle nothing is drawn here, and the title alone is centered
                // vertically. A subtitle is shown in dark grey.
                subtitle?.let { subtitles ->
                    ComposeText(
                        TextModel(subtitles, subtitleStyle, subtitleWeight, ColorValueResources.dark_grey)
                    )
                }
            }
            // Icon tile: shadowed, rounded, white background, fixed aspect ratio
            Box(contentAlignment = Alignment.Center, modifier = Modifier
                .wrapContentSize()
                .shadow(
                    elevation = 2.dp,
                    shape = RoundedCornerShape(ThemeDimens.dimens.spacing),
                    clip = false,
                    spotColor = colorResource(ColorValueResources.blue)
                )
                .clip(RoundedCornerShape(ThemeDimens.dimens.spacing))
                .background(colorResource(ColorValueResources.white))
                .aspectRatio(0.8f)
                .padding(contentPadding)) {
                // The tile's shadow is drawn with clip = false before the clip, so it stays
                // visible outside the rounded white background. aspectRatio(0.8f) makes the tile's
                // width 0.8 of its height, so an 80 dp tall tile is 64 dp wide. ContentScale.Fit
                // keeps the image's proportions inside the iconSize box.
                ResourceImage(iconRes, modifier = Modifier.size(iconSize), contentScale = ContentScale.Fit)
            }
        }
    }
}
