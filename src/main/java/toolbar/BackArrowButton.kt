package toolbar

import androidx.compose.runtime.Composable
import app.ui.components3.NavBarBackButton

/** The back arrow of a screen's title row. */
@Composable
fun BackArrowButton(onClick: () -> Unit) = NavBarBackButton(onClick, null)
