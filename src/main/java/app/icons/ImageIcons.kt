package app.icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

/**
 * The bookmark screens' icons, read from their vector drawables.
 */
object ImageIcons {
    @Composable
    fun cross(): ImageVector = ImageVector.vectorResource(R.drawable.ic_cross)

    @Composable
    fun addLink(): ImageVector = ImageVector.vectorResource(R.drawable.ic_add_link)
}
