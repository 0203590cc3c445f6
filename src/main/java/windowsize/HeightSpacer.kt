package windowsize

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Empty vertical space of [height]. */
@Composable
fun HeightSpacer(height: Dp) {
    Spacer(Modifier.height(height))
}
