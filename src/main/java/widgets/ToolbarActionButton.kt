package widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components3.TopBarAction
import components.AppIconButton

/** The toolbar's how-to button: [action]'s click starts the screen's intro. */
@Composable
fun ToolbarActionButton(action: TopBarAction, modifier: Modifier = Modifier) = AppIconButton(model = action, modifier = modifier)
