package ui.network

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.zalrozo.common.ui.dialog.compose.isEnglishLocale
import app.image.transform.loadImagePainterContent as load
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import text.TextStyleType
import app.compose.text.composeText
import app.ui.theme2.ThemeDimens
import app.ui.components3.isCompact
import window.WindowCategory

/**
 * The whole card is the tap target, and onClick runs on any press inside it.
 */
@Composable
internal fun SendReceiveButton(
    modifier:Modifier = Modifier,
    windowCategory: WindowCategory,
    title: String,
    subTitle: String,
    imageRes: Int,
    onClick: () -> Unit
) {
    // No border is set, so the white card stands apart from the background only through its
    // elevation shadow.
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(
            dimensionResource(DimenIds.dp_20)
        ), colors = CardDefaults.cardColors(
            containerColor = colorResource(
                ColorValueResources.white
            )
        ), elevation = CardDefaults.cardElevation(
            defaultElevation = dimensionResource(DimenIds.dp_4)
        ),
        border = null
    ) {
        val themeDimens  = ThemeDimens.getDimens()

        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = themeDimens.paddingHorizontal, vertical = themeDimens.spacingSmall),
            horizontalArrangement = Arrangement.spacedBy(themeDimens.spacingSmall),
            verticalAlignment = Alignment.CenterVertically
        )
        {
            // weight(1f) gives the text column all the width the icon box does not use. Long
            // titles then wrap instead of pushing the icon out of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(themeDimens.textSpacing)
            ) {
                composeText(
                    TextModel(
                        title,
                        typeface = TextStyleType.H6,
                        style = FontWeightType.SEMI_BOLD
                    )
                )
                // The subtitle is resized only when isEnglishLocale() is true. Other locales keep
                // the caption style unchanged.
                composeText(
                    TextModel(
                        subTitle,
                        typeface = TextStyleType.CAPTION,
                        color = ColorValueResources.grey_4d,
                        resize = isEnglishLocale()
                    )
                )
            }
            // Shadow comes before clip and uses clip = false, so it draws outside the rounded
            // shape. Moving it after clip would cut the shadow off. The later clip bounds the
            // white background, and padding after background keeps the white under the padded
            // area.
            Box(
                modifier = Modifier.wrapContentSize()
                    .shadow(
                        elevation = dimensionResource(DimenIds.dp_16),
                        shape = RoundedCornerShape(dimensionResource(DimenIds.dp_14)),
                        clip = false,
                        spotColor = colorResource(ColorValueResources.blue)
                    )
                    .clip(RoundedCornerShape(dimensionResource(DimenIds.dp_14)))
                    .background(colorResource(ColorValueResources.white))
                    .padding(horizontal = themeDimens.iconPaddingHorizontal, vertical = themeDimens.paddingHorizontal),
                contentAlignment = Alignment.Center
            ) {
                // The icon size depends on the window category. In compact windows the height
                // reuses paddingHorizontal instead of iconHeight. ContentScale.Fit keeps the
                // image's aspect ratio inside that box.
                load(
                    imageRes,
                    modifier = Modifier.size(
                        width = if (windowCategory.isCompact()) themeDimens.iconWidthCompact else themeDimens.iconWidth,
                        height = if (windowCategory.isCompact()) themeDimens.paddingHorizontal else themeDimens.iconHeight
                    ),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}

/**
 * Same layout as SendReceiveButton, but with fixed dp values instead of dimension resources. It
 * takes no window category, so the icon is always 22 by 22 dp.
 */
@Composable
internal fun SendReceiveButtonML(
    modifier:Modifier = Modifier,
    title: String,
    subTitle: String,
    imageRes: Int,
    onClick: () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(18.dp), colors = CardDefaults.cardColors(
            containerColor = colorResource(
                ColorValueResources.white
            )
        ), elevation = CardDefaults.cardElevation(
            defaultElevation = 4.dp
        ),
        border = null
    ) {
        val themeDimens  = ThemeDimens.getDimens()

        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(start = 18.dp, top = 8.dp,
                    end = 12.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(themeDimens.spacingSmall),
            verticalAlignment = Alignment.CenterVertically
        )
        {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(themeDimens.textSpacing)
            ) {
                composeText(
                    TextModel(
                        title,
                        typeface = TextStyleType.H6,
                        style = FontWeightType.SEMI_BOLD
                    )
                )
                composeText(
                    TextModel(
                        subTitle,
                        typeface = TextStyleType.CAPTION,
                        color = ColorValueResources.grey_4d,
                        resize = isEnglishLocale()
                    )
                )
            }
            // Padding of 12 dp horizontal and 22 dp vertical around a 22 dp icon makes the white
            // tile 46 by 66 dp.
            Box(
                modifier = Modifier.wrapContentSize()
                    .shadow(
                        elevation = 14.dp,
                        shape = RoundedCornerShape(10.dp),
                        clip = false,
                        spotColor = colorResource(ColorValueResources.blue)
                    )
                    .clip(RoundedCornerShape(10.dp))
                    .background(colorResource(ColorValueResources.white))
                    .padding(horizontal = 12.dp, vertical = 22.dp),
                contentAlignment = Alignment.Center
            ) {
                load(
                    imageRes,
                    modifier = Modifier.size(22.dp, 22.dp),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}
