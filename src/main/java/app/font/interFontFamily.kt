package app.font

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import app.resources3.FontIds

/**
 * The Inter family with each bundled weight, so a text's fontWeight picks the matching file.
 */
val interFontFamily = FontFamily(
    Font(FontIds.inter_regular, FontWeight.Normal),
    Font(FontIds.inter_medium, FontWeight.Medium),
    Font(FontIds.inter_semi_bold, FontWeight.SemiBold),
    Font(FontIds.inter_bold, FontWeight.Bold),
)
