package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The header's intro button under the name the receiving tablet layout gives it. */
typealias IconAction = app.ui.components3.TopBarAction

@Composable
fun HeaderIconButton(action: IconAction, modifier: Modifier = Modifier) = AppIconButton(action, modifier)
