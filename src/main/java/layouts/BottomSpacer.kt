package layouts

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The gap below a screen's last item, so it clears the bottom edge. */
@Composable
fun bottomSpacer() = Spacer(Modifier.height(24.dp))
