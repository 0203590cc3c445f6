package app.window

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components3.GridChangeView
import app.ui.components3.SelectAll

/** A header's check that selects every item under it. */
@Composable
fun SelectCheckbox(modifier: Modifier, checked: Boolean, onClick: () -> Unit) = SelectAll(modifier, checked, onClick)

/** The grid's two/three-column toggle. */
@Composable
fun gridChangeView(modifier: Modifier, currentViewType: Int, onClick: () -> Unit) =
    GridChangeView(modifier, currentViewType, onClick)
