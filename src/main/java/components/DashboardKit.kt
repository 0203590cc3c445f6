package components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components3.HowToBox
import app.ui.components3.HowToItem
import app.ui.components3.TopBarAction

/** A tiny horizontal gap, as between a warning text and its icon. */
@Composable
fun TinySpacer() = Spacer(Modifier.width(2.dp))

/** The header's how-to button: [model]'s click starts the screen's intro. */
@Composable
fun AppIconButton(model: TopBarAction, modifier: Modifier = Modifier) =
    HowToBox(item = HowToItem(onClick = model.onClick), modifier = modifier)
