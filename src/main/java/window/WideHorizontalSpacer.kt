package window

import androidx.compose.runtime.Composable
import app.ui.components3.largeSpacer

/** A large gap beside content in a row: a width by default, a height with vertical true. */
@Composable
fun WideHorizontalSpacer(vertical: Boolean = false) = largeSpacer(vertical)
