package fonts

import androidx.compose.ui.text.font.FontFamily
import app.font.interRegular

/** The app's regular Inter family. */
fun getInterRegular(): FontFamily = interRegular
