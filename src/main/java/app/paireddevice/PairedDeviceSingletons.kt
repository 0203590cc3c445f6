/*
 * Holds the composable lambdas for the paired-device screen as properties of one object. Each
 * lambda is created once when the object initializes and then keeps the same reference. Two are
 * small slot contents, a label and an overflow icon. The third lays out a backup card row: a text
 * column on the left and a shadowed icon tile on the right.
 */
package app.paireddevice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextPrimary
import app.compose.text.TextTypeface as TextStyleType
import app.image.transform.ImageLoader
import app.resources3.DimenIds as DimensionResources
import app.resources3.StringResourceIds as StringResources
import app.resources3.ColorValueResources as ColorResources
import app.ui.components3.VerticalSpacer
import app.ui.theme2.ThemeDimens
import com.zalrozo.common.ui.dialog.compose.isDarkTheme

internal object PairedDeviceSingletons {
    /**
     * A bare label, the unpair_device string in medium weight. The enclosing button is supplied
     * wherever this lambda is used.
     */
    val unpairButtonContent: @Composable () -> Unit = {
        Text(
            text = stringResource(StringResources.unpair_device),
            fontWeight = FontWeight.Medium
        )
    }
    /**
     * Draws the Material three-dot MoreVert icon with a fixed accessibility description.
     */
    val moreOptionsContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = "More options"
        )
    }
    /**
     * The ColumnScope receiver means this must be invoked inside a Column. It emits one full-width
     * row with theme padding and itemSpacing between its two children.
     */
    val backupCardContent: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(ThemeDimens.current.contentPaddingHorizontal, ThemeDimens.current.contentPaddingVertical),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this column all the width left after the icon box, so long text
            // wraps instead of pushing the icon out. The top padding shifts the text below the
            // row's vertical centre.
            Column(
                modifier = Modifier
                    .padding(top = ThemeDimens.current.itemSpacing)
                    .weight(1f)
            ) {
                TextPrimary(
                    TextModel(
                        text = stringResource(StringResources.backup_my_data),
                        typeface = TextStyleType.H6,
                        style = FontWeightType.SEMI_BOLD,
                    )
                )
                // Separates the H6 title from the grey caption. The caption passes isDarkTheme()
                // so its rendering can follow the current theme.
                VerticalSpacer()
                TextPrimary(
                    TextModel(
                        text = stringResource(StringResources.choose_files_you_want_to_backup),
                        typeface = TextStyleType.CAPTION,
                        color = ColorResources.grey,
                        darkTheme = isDarkTheme(),
                    )
                )
            }
            // The modifier order matters. The blue-spot shadow is drawn first with clip = false,
            // so it spreads outside the tile. clip and the white background then share the dp_14
            // corner radius, and the padding last keeps the icon inside the white area.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .shadow(
                        elevation = dimensionResource(DimensionResources.dp_16),
                        shape = RoundedCornerShape(dimensionResource(DimensionResources.dp_14)),
                        clip = false,
                        spotColor = colorResource(ColorResources.blue),
                    )
                    .clip(RoundedCornerShape(dimensionResource(DimensionResources.dp_14)))
                    .background(colorResource(ColorResources.white))
                    .padding(ThemeDimens.current.itemSpacing, ThemeDimens.current.iconPaddingVertical)
            ) {
                // The icon gets a fixed theme size, and ContentScale.Fit keeps the drawable's
                // aspect ratio within it.
                ImageLoader(
                    R.drawable.ic_backup_my_data,
                    Modifier.size(ThemeDimens.current.iconWidth, ThemeDimens.current.iconHeight),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }

}
