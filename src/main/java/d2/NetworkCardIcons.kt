package d2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of a recommendation that asks for attention. */
val Icons.Filled.attentionIcon: ImageVector get() = Icons.Filled.Info

/** The icon of a recommendation that is already met. */
val Icons.Filled.checkCircleColoredV2: ImageVector get() = Icons.Filled.CheckCircle
