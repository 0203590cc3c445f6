package app.ui.components3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import common.AppBarAction

/** An app bar's how-to button, running the action's click. */
@Composable
fun AppBarActionButton(action: AppBarAction, modifier: Modifier = Modifier) {
    HowToBox(HowToItem(onClick = action.onClick), modifier)
}
