package image

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/** Draws a drawable resource as a decorative icon. */
@Composable
fun LoadIcon(@DrawableRes icon: Int, modifier: Modifier = Modifier) {
    Image(painter = painterResource(icon), contentDescription = null, modifier = modifier)
}

/** The painter of a drawable resource, as the clone dashboard's tablet tiles draw their check mark. */
@Composable
fun rememberIconPainter(@DrawableRes icon: Int) = painterResource(icon)
