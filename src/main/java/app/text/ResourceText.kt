package app.text

import androidx.annotation.StringRes
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import app.compose.text.FontWeightType
import app.compose.text.TextTypeface
import app.compose.text.toTextStyle

/** The string resource [id] in the type scale's [fontSize], in [color] and [fontFamily]. */
@Composable
fun ResourceText(@StringRes id: Int, fontSize: TextTypeface, color: Color, fontFamily: FontFamily) {
    Text(text = stringResource(id), style = fontSize.toTextStyle(FontWeightType.REGULAR, color).copy(fontFamily = fontFamily))
}
