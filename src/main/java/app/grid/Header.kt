/*
 * Describes a grid header as a string resource id, with text style, color and font defaulting to
 * body text, a theme color and a regular font.
 */
package app.grid

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import app.font.interRegular
import app.otp.TextStyleType
import app.ui.theme2.AppColors

data class Header(
    @StringRes val id:Int,
    val fontSize: TextStyleType = TextStyleType.BODY_1,
    val color: Color = Color(AppColors.color07.toULong()),
    val fontFamily: FontFamily = interRegular,
)
