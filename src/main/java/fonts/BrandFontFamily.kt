package fonts

import androidx.compose.ui.text.font.FontFamily
import app.font.interFontFamily

/** The brand's title font: the bundled Inter family, each weight picked by the text's fontWeight. */
val BrandFontFamily: FontFamily = interFontFamily
