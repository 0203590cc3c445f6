package app.ui.components3

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * Medium gap beside content in a row: a width by default, a height with vertical true, as with
 * the other spacers here.
 */
@Composable
fun HorizontalSpacer(vertical: Boolean = false) = mediumSpacer(vertical)

/**
 * A gap of the given size: a width by default, a height with vertical true.
 */
@Composable
fun HorizontalSpacer(size: Dp, vertical: Boolean = false) = SectionSpacer(size, vertical)
