package app.ui.components4

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.tutorial2.DividerLine
import app.ui.components3.mediumSpacer

/** The spacers of the clone dashboard's layouts. */
object Spacer4Design {
    /** A medium vertical gap. */
    @Composable
    fun Medium() = mediumSpacer()
}

/** The thin divider under the dashboard's header. */
@Composable
fun line3(modifier: Modifier = Modifier) = DividerLine(modifier = modifier)
