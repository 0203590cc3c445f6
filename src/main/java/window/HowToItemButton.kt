package window

import androidx.compose.runtime.Composable
import app.ui.components3.HowToBox
import app.ui.components3.HowToItem

/** The app bar's "how it works" button. */
@Composable
fun HowToItemButton(howToItem: HowToItem) = HowToBox(item = howToItem)
