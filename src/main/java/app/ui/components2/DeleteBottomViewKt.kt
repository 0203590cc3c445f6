/*
 * Draws a delete bar pinned to the bottom of an enclosing Box, with one tappable column that holds
 * a delete icon above its label. Tapping anywhere in that column, including its side padding,
 * calls onBottomAction. The bar keeps no state of its own.
 */
package app.ui.components2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.compose.text.FontWeightType
import app.compose.text.composeText as TextM
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.resources3.R
import app.theme2.AppTheme
import app.ui.image.ResourceImage

/**
 * It must be called inside a Box, because it uses BoxScope.align to place itself at BottomCenter.
 * The caller decides what onBottomAction actually deletes.
 */
@Composable
fun BoxScope.DeleteBottomView(
    onBottomAction: () -> Unit
) {
    // clip comes before background so the gray fill takes the rounded top corners. padding comes
    // last so it insets the content without shrinking the gray area.
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    topStart = dimensionResource(R.dimen.dp_12),
                    topEnd = dimensionResource(R.dimen.dp_12)
                )
            )
            .background(colorResource(R.color.color_gray_opaque_92))
            .align(Alignment.BottomCenter)
            .padding(AppTheme.dimens.paddingMedium),
        horizontalArrangement = Arrangement.Center
    ) {
        // clip comes before clickable so the press ripple stays inside the 8dp rounded shape.
        // padding comes after clickable so the padded side edges also respond to taps.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
                .clickable { onBottomAction() }
                .padding(horizontal = AppTheme.dimens.paddingMedium),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingSmall),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ResourceImage(
                R.drawable.ic_delete,
                Modifier
                    .size(AppTheme.dimens.iconSizeSmall)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            // The label is centered under the icon in black, using the overline style at semi-bold
            // weight.
            TextM(
                TextModel(
                    stringResource(R.string.btn_delete),
                    TextStyleType.OVERLINE,
                    FontWeightType.SEMI_BOLD,
                    R.color.black
                ),
                textAlign = TextAlign.Center
            )
        }
    }
}
