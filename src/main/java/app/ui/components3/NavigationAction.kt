package app.ui.components3

import androidx.annotation.DrawableRes
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/** An action at the end of a title bar: its icon, its description and what a tap does. */
data class NavigationItem(
    @DrawableRes val iconRes: Int,
    val contentDescription: String?,
    val onClick: () -> Unit,
)

/** Draws a title bar's [NavigationItem] as an icon button. */
@Composable
fun NavigationAction(item: NavigationItem) {
    IconButton(onClick = item.onClick) {
        Icon(painter = painterResource(item.iconRes), contentDescription = item.contentDescription)
    }
}
