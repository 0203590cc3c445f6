package app.compose.text

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import app.font.interBold
import app.font.interMedium
import app.font.interRegular
import app.font.interSemiBold

/**
 * The app's text weights: each pairs a Compose weight with the Inter family cut for it, so a
 * style can set both fontWeight and fontFamily from one value.
 */
enum class FontWeightType(val fontWeight: FontWeight, val fontFamily: FontFamily) {
    REGULAR(FontWeight.Normal, interRegular),
    MEDIUM(FontWeight.Medium, interMedium),
    SEMI_BOLD(FontWeight.SemiBold, interSemiBold),
    BOLD(FontWeight.Bold, interBold),
}
