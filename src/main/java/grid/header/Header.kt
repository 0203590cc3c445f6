/*
 * Describes how a section header's text is drawn: a resource id plus font size, color and family,
 * with defaults for each.
 */
package grid.header

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import app.font.interRegular
import app.res.FontSize
import app.ui.theme2.AppColors

data class Header(
    val id : Int,
    val fontSize: FontSize = FontSize.BODY_1,
    val color : Color = Color(AppColors.color07.toULong()),
    val fontFamily : FontFamily = interRegular
)
