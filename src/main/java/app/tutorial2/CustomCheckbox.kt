/*
 * Draws a check box as a clickable image that swaps between two drawables, plus a variant that
 * sets it in a row with an optional gap and label. The checked state is hoisted: the caller passes
 * `checked` in and gets the toggled value back through `onCheckedChange`. Neither function stores
 * state, so the icon only changes once the caller passes the new value back in.
 */
package app.tutorial2

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import app.font.interRegular
import app.ui.theme2.fontDimensionResource
import app.resources3.ColorValueResources
import app.resources3.DimenIds

@Composable
fun CustomCheckBox(
    modifier: Modifier,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit,
    @DrawableRes checkedIconRes: Int,
    @DrawableRes uncheckedIconRes: Int,
) {
    // A click reports the negation of the current value, so `checked = false` sends true; nothing
    // changes until the caller recomposes with that value.
    IconButton(
        onClick = { onCheckedChange(!checked) },
        modifier = modifier
    ){
        // The drawable is picked on each recomposition from `checked`, so it follows the caller's
        // state.
        Image(
            painter = painterResource(
                if (checked) checkedIconRes else uncheckedIconRes
            ),
            contentDescription = null,
            modifier = Modifier.wrapContentSize()
        )
    }

}
/**
 * The `textSize` and `color` defaults are read from resources during composition.
 */
@Composable
fun CustomCheckBoxWithText(
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit,
    @DrawableRes checkedIconRes: Int,
    @DrawableRes uncheckedIconRes: Int,
    text: String? = null,
    textSize: TextUnit = fontDimensionResource(DimenIds.sp_16),
    fontFamily: FontFamily? = interRegular,
    color: Color = colorResource(ColorValueResources.grey),
    textAlign: TextAlign = TextAlign.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    fontWeight: FontWeight? = null,
    spacer: Dp?=null

) {
    // The outer modifier goes to the row, while the inner check box gets a plain `Modifier`.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the icon takes clicks, so tapping the label does not toggle.
        CustomCheckBox(
            modifier = Modifier,
            checked = checked,
            onCheckedChange = onCheckedChange,
            checkedIconRes =checkedIconRes,
            uncheckedIconRes = uncheckedIconRes
        )
        // Optional gap between the check box and its label
        spacer?.let {  Spacer(modifier = Modifier.width(it)) }
        // No text is drawn when `text` is null, and the default `maxLines` of `Int.MAX_VALUE` sets
        // no line limit.
        text?.let{ Text(
            text = it,
            fontSize = textSize,
            fontWeight = fontWeight,
            color =  color,
            textAlign = textAlign,
            fontFamily = fontFamily,
            maxLines = maxLines
        )}


    }
}
