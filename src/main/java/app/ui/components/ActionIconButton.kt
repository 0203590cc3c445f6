package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components3.TopBarAction
import components.HeaderIconButton

/** The header's intro button, as the receiving large landscape tablet layout calls it. */
@Composable
fun ActionIconButton(model: TopBarAction, modifier: Modifier = Modifier) = HeaderIconButton(model, modifier)
