/*
 * Draws divider lines for Compose layouts: a plain bar in either orientation, and horizontal or
 * vertical rules split by a localized "or" label. Both labeled variants use the same layout. Two
 * segments with equal weight 1f sit on either side of the text, so the segments share whatever
 * space the label leaves. The label color arrives as a color resource id and is passed as the
 * fourth TextModel argument.
 */
package app.tutorial2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.composeText as Piece
import app.compose.text.TextModel
import app.compose.text.TextVariant
import app.resources3.R
import app.ui.theme2.ThemeDimens

/**
 * A divider line that can be vertical or horizontal
 */
@Composable
fun DividerLine(
    modifier: Modifier = Modifier,
    color: Color = colorResource(R.color.light_frosty),
    isVertical: Boolean = false,
    thickness: Dp = 2.dp
) {
    // In vertical mode the width is fixed to thickness and the bar stretches to the parent's full
    // height.
    if (isVertical) {
        Box(
            modifier = modifier
                .width(thickness)
                .fillMaxHeight()
                .background(color)
        )
    } else {
        // Only the height is fixed here, so the bar's length comes entirely from the caller's
        // modifier, for example fillMaxWidth.
        Box(
            modifier = modifier
                .height(thickness)
                .background(color)
        )
    }
}

/**
 * A divider with "or" text in the center
 */
@Composable
fun DividerWithOrText(
    modifier: Modifier = Modifier,
    backgroundColor: Int = R.color.color_gray
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Equal weights split the width the label leaves over. A 300dp row with a 40dp label gives
        // each divider a 130dp slot, less spacingClassic padding on its inner side.
        Divider(
            modifier = Modifier
                .weight(1f)
                .padding(end = ThemeDimens.current.spacingClassic),
            color = Color(0xFFC4C4C4)
        )
        Piece(
            TextModel(
                stringResource(R.string.lb_or),
                TextVariant.BODY_1,
                FontWeightType.REGULAR,
                backgroundColor
            )
        )
        Divider(
            modifier = Modifier
                .weight(1f)
                .padding(start = ThemeDimens.current.spacingClassic),
            color = Color(0xFFC4C4C4)
        )
    }
}

/**
 * A vertical divider with "or" text in the center
 */
@Composable
fun DividerWithOrTextVertical(
    modifier: Modifier = Modifier,
    backgroundColor: Int = R.color.color_gray
) {
    // spacedBy inserts a dp_16 gap between each pair of neighbouring children, so gaps appear
    // above and below the label.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Each 1dp-wide box takes an equal share of the column height the label and gaps leave
        // over.
        Box(
            modifier = Modifier
                .weight(1f)
                .width(1.dp)
                .background(Color(0xFFC4C4C4))
        )
        Piece(
            TextModel(
                stringResource(R.string.lb_or),
                TextVariant.BODY_1,
                FontWeightType.REGULAR,
                backgroundColor
            )
        )
        Box(
            modifier = Modifier
                .weight(1f)
                .width(1.dp)
                .background(Color(0xFFC4C4C4))
        )
    }
}
