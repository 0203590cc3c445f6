package cv

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One recommendation about the current network: a title, an optional detail, and an icon drawn
 * on a background of the colour resource [iconBgColor].
 */
data class NetworkCard(
    val title: String,
    val desc: String? = null,
    val icon: ImageVector,
    val iconBgColor: Int,
)
